/*
 * Creates and seeds the local SQLite schema for proposals, calculations, brokers and proposal
 * numbers, as an Android SQLiteOpenHelper. The caller passes the file name and schema version to
 * the constructor. On first creation onCreate runs every table script in CREATE_TABLES_SCRIPT
 * order and then inserts fixed lookup rows for situations and products. onUpgrade only adds
 * simulacao_propostas when the stored version is 1.
 */
package br.com.garvizo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PropostasDbHelper extends SQLiteOpenHelper {


	private static String CREATE_TABLE_SIMULACAO_PROPOSTAS =
			new String("CREATE TABLE simulacao_propostas ( " 
								+ "id TEXT, " 
								+ "json TEXT "
								+ ");");

	private static String CREATE_TABLE_CALCULO_PRODUTO
		=	new String("CREATE TABLE calculo_produto ( " +
				"cd_produto INTEGER PRIMARY KEY AUTOINCREMENT, "	+
				"ds_produto TEXT NOT NULL " +
			");");

		
	private static String CREATE_TABLE_CALCULO_SITUACAO
		=	new String("CREATE TABLE calculo_situacao ( " +
			"cd_situacao INTEGER PRIMARY KEY AUTOINCREMENT,"	+
			"ds_situacao TEXT NOT NULL " +
			");");


	/**
	 * Dates (dt_calculo, dt_signature, dt_gravacao) are INTEGER columns, and the signature image
	 * goes in a BLOB. cd_situacao must point at one of the codes seeded into calculo_situacao by
	 * onCreate.
	 */
	private static String CREATE_TABLE_CALCULO
		=	new String("CREATE TABLE calculo ( " +
				"cd_calculo  INTEGER PRIMARY KEY AUTOINCREMENT, "	+
				"dt_calculo  INTEGER NOT NULL, "	+
				"nm_versao   TEXT NOT NULL, " +
				"cd_produto  TEXT NOT NULL REFERENCES calculo_produto ( cd_produto ), " +
				"proponente  TEXT NOT NULL, "	+
				"nm_proposta INTEGER, " +
				"id_proposta INTEGER, " +
				"dt_signature INTEGER, " +
				"signature BLOB, " +
				"cd_situacao INTEGER NOT NULL REFERENCES calculo_situacao ( cd_situacao ), " +
				"dt_gravacao INTEGER" +
			");");

	/**
	 * cd_calculo is both the primary key and the link to calculo, so each calculation has at most
	 * one JSON row.
	 */
	private static String CREATE_TABLE_CALCULO_JSON
		=	new String("CREATE TABLE calculo_json (" +
				"cd_calculo INTEGER PRIMARY KEY REFERENCES calculo ( cd_calculo ), " +
				"json BLOB" +
			");");

	/**
	 * One row per cd_corretor, since it is the primary key. The four counters default to 0, so
	 * inserting only the broker code gives an empty range.
	 */
	private static String CREATE_TABLE_PROPOSTAS_RANGE =
			new String("CREATE TABLE propostas_range ( " +
					"cd_corretor INTEGER PRIMARY KEY REFERENCES corretores ( cd_corretor ), " +
					"qtd_recebida INTEGER NOT NULL DEFAULT ( 0 ), " +
					"num_inicial INTEGER NOT NULL DEFAULT ( 0 ), " +
					"num_final INTEGER NOT NULL DEFAULT ( 0 ), " +
					"qtd_utilizada INTEGER NOT NULL DEFAULT ( 0 ) " +
					");");

	/**
	 * The CHECK makes SQLite reject any tp_corretor of 2 or more with a constraint error. The
	 * value defaults to 0 when omitted.
	 */
	private static String CREATE_TABLE_CORRETOR =
			new String("CREATE TABLE corretor ( " +
					"cd_corretor INTEGER PRIMARY KEY, "	+
					"cd_susep INTEGER NOT NULL, " +
					"tp_corretor INTEGER NOT NULL CHECK ( tp_corretor < 2 ) DEFAULT ( 0 ), " +
					"nm_corretor TEXT NOT NULL, " +
					"nm_executivo TEXT NOT NULL, " +
					"cnpj_cpf TEXT NOT NULL, " +
					"cd_er INTEGER NOT NULL," +
					"nm_er TEXT NOT NULL" +
					");");

	private static String CREATE_TABLE_NUMEROS_PROPOSTAS =
			new String("CREATE TABLE numeros_propostas ( " +
					"cd_corretor TEXT, " +
					"numero TEXT," +
					"data_utilizacao TEXT," +
					"utilizado TEXT " +
					");");

	/**
	 * id is a single INTEGER primary key declared as a table constraint, so SQLite still treats it
	 * as the rowid alias. An insert without id gets the next rowid.
	 */
	private static String CREATE_TABLE_OCORRENCIAS =
			new String("CREATE TABLE ocorrencias (" +
					"id INTEGER," +
					"ds_codigo INTEGER," +
					"nm_proposta TEXT NOT NULL," +
					"ds_ajuda TEXT NOT NULL," +
					"ds_descricao TEXT NOT NULL," +
					"ds_confirmavel TEXT NOT NULL," +
					"PRIMARY KEY(id)" +
					")");

	
	/**
	 * onCreate runs these scripts in this order, so the lookup tables exist before calculo and
	 * calculo exists before calculo_json. A new table must be added here or it is never created on
	 * fresh installs.
	 */
	private static final String[] CREATE_TABLES_SCRIPT
		=	{
				CREATE_TABLE_SIMULACAO_PROPOSTAS,
				CREATE_TABLE_CALCULO_PRODUTO,
				CREATE_TABLE_CALCULO_SITUACAO,
				CREATE_TABLE_CALCULO,
				CREATE_TABLE_CALCULO_JSON,
				CREATE_TABLE_PROPOSTAS_RANGE,
				CREATE_TABLE_CORRETOR,
				CREATE_TABLE_NUMEROS_PROPOSTAS,
				CREATE_TABLE_OCORRENCIAS
			};
	
				
	public PropostasDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// execSQL runs one statement per call, which is why each table is a separate string.
		for (String script : CREATE_TABLES_SCRIPT){
			db.execSQL(script);
		}
		
		// Explicit codes in VALUES override AUTOINCREMENT, so situations keep fixed codes 0 to 8
		// and 97 to 99. Stored cd_situacao values depend on these numbers staying the same.
		db.execSQL("INSERT INTO calculo_situacao VALUES (0, 'Deletado')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (1, 'Simulação')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (2, 'Emissão')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (3, 'Aguardando Assinatura')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (4, 'Aguardando Transmissão')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (5, 'Transmitida Emitida')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (6, 'Transmitida Em Análise')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (7, 'Pendente (Não Confirmável)')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (8, 'Transmitida (Pendente)')");

		db.execSQL("INSERT INTO calculo_situacao VALUES (97, 'Erro Ao Calcular')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (98, 'Erro Ao Emitir')");
		db.execSQL("INSERT INTO calculo_situacao VALUES (99, 'Falha Transmissão')");

		// cd_produto is the primary key, so codes must be unique, while descriptions may repeat.
		// For example, 101 and 21 share one name. A repeated code here would make onCreate throw
		// on that insert.
		db.execSQL("INSERT INTO calculo_produto VALUES (101, 'Vida Individual Mulher')");
		db.execSQL("INSERT INTO calculo_produto VALUES (21, 'Vida Individual Mulher')");
		db.execSQL("INSERT INTO calculo_produto VALUES (100, 'VG/SERIT + AP')");
		db.execSQL("INSERT INTO calculo_produto VALUES (20, 'VG/SERIT + AP')");
		db.execSQL("INSERT INTO calculo_produto VALUES (102, 'Vida Premiável')");
		db.execSQL("INSERT INTO calculo_produto VALUES (22, 'Vida Premiável')");
		db.execSQL("INSERT INTO calculo_produto VALUES (110, 'Multi Vida')");
		db.execSQL("INSERT INTO calculo_produto VALUES (111, 'Global Vida')");
		db.execSQL("INSERT INTO calculo_produto VALUES (401, 'UNI + PREV PGBL')");
		db.execSQL("INSERT INTO calculo_produto VALUES (402, 'UNI + PREV VGBL')");
		db.execSQL("INSERT INTO calculo_produto VALUES (403, 'UNI + PREV PGBL EDUCAÇÃO')");
		db.execSQL("INSERT INTO calculo_produto VALUES (404, 'UNI + PREV VGBL EDUCAÇÃO')");
		db.execSQL("INSERT INTO calculo_produto VALUES (411, 'CORP. UNI + PREV PGBL')");
		db.execSQL("INSERT INTO calculo_produto VALUES (412, 'CORP. UNI + PREV VGBL')");
		db.execSQL("INSERT INTO calculo_produto VALUES (413, 'CORP. UNI + PREV PGBL EDUCAÇÃO')");
		db.execSQL("INSERT INTO calculo_produto VALUES (414, 'CORP. UNI + PREV VGBL EDUCAÇÃO')");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int deQual, int paraQual) {
		// Only a database stored at version 1 gets simulacao_propostas added. For any other old
		// version this method changes nothing, so each later schema change needs its own branch.
		if (deQual == 1) {
			db.execSQL(CREATE_TABLE_SIMULACAO_PROPOSTAS);
		}
	}

	@Override
	public synchronized void close()
	{
		super.close();
	}

	/**
	 * Closes the helper when the object is garbage-collected, before the superclass finalizer
	 * runs.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		this.close();
		super.finalize();
	}
}
