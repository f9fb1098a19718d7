/*
 * Keeps a local SQLite store for an insurance-proposal app: the broker record, pools of
 * pre-assigned proposal numbers per broker, saved calculations with their JSON payload and
 * signature, simulation snapshots, and per-proposal occurrences. The constructor opens one
 * writable database that every method then shares through the db field, so construct first and
 * call close when done. A calculation moves through numeric situation codes: saveProposta creates
 * it, aguardandoAssinatura or erroProposta also consume the lowest free proposal number,
 * saveSignature marks it ready to send, and the updatePropostaStatus overloads record the server's
 * answer. The list queries return open cursors joined with the product and situation description
 * tables, and callers must close them.
 */
package br.com.garvizo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import br.com.garvizo.dataitems.ItemOcorrencia;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.PropostaRange;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.rest.model.ResponseEmissao;
import br.com.garvizo.util.DateUtil;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PropostasDbDao {

    public static final String DB_NAME = "propostas.sqlite";

    /**
     * Product codes stored in calculo.cd_produto; retrievePropostas filters on the three codes in
     * the 20 to 22 group, not on the 100 to 111 group.
     */
    public static final int PRODUTO_INDV_PGBL = 401;
    public static final int PRODUTO_INDV_VGBL = 402;

    public static final int PRODUTO_INDV_PF_BGBL = 403;
    public static final int PRODUTO_INDV_PF_VGBL = 404;

    public static final int PRODUTO_CORP_PGBL = 411;
    public static final int PRODUTO_CORP_VGBL = 412;

    public static final int PRODUTO_CORP_PF_PGBL = 413;
    public static final int PRODUTO_CORP_PF_VGBL = 414;

    public static final int PRODUTO_VG_SERIT = 100;
    public static final int PRODUTO_VIDA_MULHER = 101;
    public static final int PRODUTO_VIDA_PREMIAVEL = 102;
    public static final int PRODUTO_MULTI_VIDA = 110;
    public static final int PRODUTO_GLOBAL_VIDA = 111;

    public static final int PRODUTO_VG_SERIT_EMIS = 20;
    public static final int PRODUTO_VIDA_MULHER_EMIS = 21;
    public static final int PRODUTO_VIDA_PREMIAVEL_EMIS = 22;

    public static final String KEY_NUM_PROPOSTA = "nm_proposta";
    public static final String KEY_CD_PRODUTO = "cd_produto";
    public static final String KEY_SITUACAO = "ds_situacao";
    public static final String KEY_SEGURADO = "proponente";
    public static final String KEY_PRODUTO = "ds_produto";
    public static final String KEY_JSON = "json";
    public static final String KEY_VERSAO = "nm_versao";

    /**
     * Situation codes stored in calculo.cd_situacao. Their numeric order matters: deletarProposta
     * only touches codes below 3, retrievePropostas keeps codes above 3, and getAllNumPropostas
     * keeps codes of 4 or more, so a new code must be placed with these range checks in mind.
     */
    public static final Integer PROPOSTA_SIT_DELETADO = Integer.valueOf(0);

    public static final Integer PROPOSTA_SIT_SIMULACAO = Integer.valueOf(1);
    public static final Integer PROPOSTA_SIT_EMISSAO = Integer.valueOf(2);

    public static final Integer PROPOSTA_SIT_AGUARDANDO_ASSINATURA = Integer.valueOf(3);
    public static final Integer PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO = Integer.valueOf(4);

    public static final Integer PROPOSTA_SIT_EMITIDA = Integer.valueOf(5);
    public static final Integer PROPOSTA_SIT_ANALISE = Integer.valueOf(6);
    public static final Integer PROPOSTA_SIT_PENDENTE_NC  = Integer.valueOf(7);
    
    public static final Integer PROPOSTA_SIT_TRANSMITIDA_PENDENTE = Integer.valueOf(8);

    public static final Integer PROPOSTA_SIT_ERRO_AO_CALCULAR = Integer.valueOf(97);
    public static final Integer PROPOSTA_SIT_ERRO_AO_EMITIR = Integer.valueOf(98);
    public static final Integer PROPOSTA_SIT_FALHA_TRANSMISSAO = Integer.valueOf(99);

    /**
     * Both are opened once in the constructor and released by close; db stays null if opening
     * fails.
     */
    private PropostasDbHelper mHelper;
    private SQLiteDatabase db;

    /**
     * Passed to the helper as the schema version; with SQLiteOpenHelper, raising it makes the
     * helper run its upgrade path on the next open.
     */
    private final int VERSION = 2;

    /**
     * Closes the database before the helper that created it; each is checked for null, so a second
     * call or a call after a failed open does not throw on the null checks.
     */
    public void close() {
    	
    	if (db != null) {
    		db.close();
    	}
    	
    	if (mHelper != null) {
    		
    		mHelper.close();
    	}
    }

    public PropostasDbDao(Context context) {

        mHelper = new PropostasDbHelper(context, DB_NAME, null, VERSION);

        try {
        	// If opening fails the exception is only logged, db remains null, and any later query
        	// or update on this instance throws a NullPointerException.
        	db = mHelper.getWritableDatabase();
        } catch (Exception e) {
        	Log.d("Banco Erro", e.getMessage());
        }
    }
    
    /**
     * Stores the model serialized by Gson under idCalculo inside a transaction; an exception from
     * execute skips setTransactionSuccessful, so endTransaction rolls back and the exception
     * propagates to the caller.
     */
    public void saveSimulacaoVGSeritAp(String idCalculo, VGSeritAPModel model) {
    	final String jsonStr = new Gson().toJson(model);
        
        try {

        	final String sql = "INSERT INTO simulacao_propostas(" +
            		"id, json" +
            		") VALUES(?, ?)";
        	
        	db.beginTransaction();
	
			SQLiteStatement stmt = db.compileStatement(sql);
			
			stmt.bindString( 1, idCalculo );
			stmt.bindString( 2, jsonStr );
			
			stmt.execute();
            
            db.setTransactionSuccessful();
            
	    } finally {
	    	db.endTransaction();
	    }
    }
    
    /**
     * Reads back a snapshot written by saveSimulacaoVGSeritAp and turns it into a model with Gson.
     */
    public VGSeritAPModel getSimulacaoVGSeritAp(String idSimulacao) {
    	String json = null;
        Cursor cursor = db.rawQuery("SELECT json FROM simulacao_propostas WHERE id = ?", 
        		new String[] { idSimulacao });
        
        if (cursor != null) {
        	if(cursor.moveToFirst()) {
                json = cursor.getString(cursor.getColumnIndex("json"));
            }
        }
        
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        
        // A missing row and a stored null json both end here, so callers get an exception rather
        // than a null model.
        if(json == null) {
        	throw new RuntimeException("No simulation found for the given id.");
        }
        
        return new Gson().fromJson(json, VGSeritAPModel.class);
    }
    
    /**
     * Derives the counts from numeros_propostas, not from the propostas_range table. For example
     * 50 rows for the broker with 12 marked '1' give received 50, used 12, available 38.
     */
    public PropostaRange getPropostaRange(String cdCorretor) {
    	
    	final PropostaRange propostaRange = new PropostaRange();
    	
        Cursor cursor = db.rawQuery("SELECT count(numero) as qtd_recebida FROM numeros_propostas WHERE cd_corretor = ?", 
        		new String[] { cdCorretor });
        
        if (cursor != null) {
        	if(cursor.moveToFirst()) {
        		propostaRange.setQtdRecebida(cursor.getInt(cursor.getColumnIndex("qtd_recebida")));
            }
        }
        
        Cursor cursor2 = db.rawQuery("SELECT count(numero) as qtd_utilizada FROM numeros_propostas WHERE cd_corretor = ? AND utilizado = '1'", 
        		new String[] { String.valueOf(cdCorretor) });
        
        if (cursor2 != null) {
        	if(cursor2.moveToFirst()) {
        		propostaRange.setQtdUtilizada(cursor2.getInt(cursor2.getColumnIndex("qtd_utilizada")));
        		// Available is only set when the second query returns a row; COUNT always yields
        		// one row, so with no numbers all three values end up 0.
        		propostaRange.setQtdDisponivel(propostaRange.getQtdRecebida() - propostaRange.getQtdUtilizada());
            }
        }
        
        if(cursor2 != null && !cursor2.isClosed()){
            cursor2.close();
        }
        
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        
        return propostaRange;
    }
    
    /**
     * Returns the lowest number still marked '0' for the broker, or INVALID_NUMERO_PROPOSTA (0)
     * when every number has been used or none were loaded.
     */
    public long getNumeroProposta(String cdCorretor) {
    	long numeroProposta = INVALID_NUMERO_PROPOSTA;
    	
        Cursor cursor = db.rawQuery("SELECT numero FROM numeros_propostas WHERE cd_corretor = ?"
        		+ "AND utilizado = '0' ORDER BY numero ASC LIMIT 1", 
        		new String[] { String.valueOf(cdCorretor) });
        
        if (cursor != null) {
        	if(cursor.moveToFirst()) {
        		numeroProposta = cursor.getLong(cursor.getColumnIndex("numero"));
            }
        }
        
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        
        return numeroProposta;
    }
    
    /**
     * Inserts one row per number from rangeInicio to rangeFim inclusive, all unused and stamped
     * with the same date string; for 1000 to 1004 that is five rows. All inserts share one
     * transaction, so any failure rolls back the whole range and returns false.
     */
    public boolean saveNumerosPropostas (String cdCorretor, long rangeInicio, long rangeFim){
		
		try {
        	db.beginTransaction();

			final String queryNumPropostas = "INSERT INTO numeros_propostas(" +
				 
			        "cd_corretor, " +
			        "numero, " +
			        "data_utilizacao, " +
			        "utilizado) VALUES(?, ?, ?, ?)";
			
    		SQLiteStatement stmtNumProposta = db.compileStatement(queryNumPropostas);

			Calendar now = Calendar.getInstance(); 
		    System.out.println( "Current time => " + now.getTime() );

		    // The pattern uses the 12-hour hour field and the default locale for the month name,
		    // and the result is stored as text.
		    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
		    String strDate = format.format(now.getTime()) ;		      
			
    		// When rangeFim is below rangeInicio the loop runs zero times and the method still
    		// commits and returns true.
    		for(long index = rangeInicio; index <= rangeFim; index++) {       			

    			stmtNumProposta.bindString(1, cdCorretor);
    			stmtNumProposta.bindLong(2, index);
    			stmtNumProposta.bindString(3, strDate);
    			stmtNumProposta.bindString(4, "0");

    			stmtNumProposta.execute();
				
			}
    		
       		db.setTransactionSuccessful();
       		return true;

       	} catch (Exception e) {
       		return false;
       	} finally {
       		db.endTransaction();

       	}	
	}
    
    /**
     * Releases the database when the DAO is garbage-collected, as a backup for callers that never
     * call close.
     */
    @Override
    protected void finalize() throws Throwable {
        
    	close();
        
        super.finalize();
    }
    
    /**
     * Consumes one proposal number for the broker: sets propostas_range.qtd_utilizada to the used
     * count from numeros_propostas plus one, then marks the current lowest free number as used.
     * The count is read before the mark, so after the call both tables agree on the same used
     * total.
     */
    private void seLessNumProposta(String cdCorretor) {

    	PropostaRange propostaRange = getPropostaRange(cdCorretor);
    	
    	ContentValues updatePropostaRangeValues = new ContentValues();
    	updatePropostaRangeValues.put("qtd_utilizada", propostaRange.getQtdUtilizada() + 1L);
    	
    	db.update("propostas_range",
    			updatePropostaRangeValues,
            	"cd_corretor = ?",
            	new String[] { String.valueOf(cdCorretor) });
    	
    	ContentValues updateNumeroPropostaValues = new ContentValues();
    	updateNumeroPropostaValues.put("utilizado", "1");
    	
    	// With no free number this yields 0, and the update below then targets rows whose numero
    	// is 0.
    	long numProposta = getNumeroProposta(cdCorretor);

    	db.update("numeros_propostas",
    			updateNumeroPropostaValues,
            	"numero = ?",
            	new String[] { String.valueOf(numProposta) });
    }
    
    /**
     * Upsert keyed on cd_corretor: updates the existing range row and inserts one only when the
     * update matched nothing.
     */
    public void savePropostaRange(PropostaRange propostaRange, String cdCorretor) {
    	
    	ContentValues updateValues = new ContentValues();
    	updateValues.put("qtd_recebida", propostaRange.getQtdRecebida());
    	updateValues.put("qtd_utilizada", propostaRange.getQtdUtilizada());
    	updateValues.put("cd_corretor", cdCorretor);
    	
    	int qtdLinhas = db.update("propostas_range",
    			updateValues,
            	"cd_corretor = ?",
            	new String[] { String.valueOf(cdCorretor) });
    	
    	if(qtdLinhas == 0){
    		db.insert("propostas_range", null, updateValues);
    	}
    }
    
    /**
     * Reads only the first row of corretor; with an empty table it returns a Corretor with no
     * fields set, never null.
     */
    public Corretor getCorretor() {
    	
    	final Corretor corretor = new Corretor();
    	
        Cursor cursor = db.rawQuery("SELECT * FROM corretor", null);
        
        if (cursor != null) {
        	
        	if(cursor.moveToFirst()) {
        		
        		corretor.setCodCorretor(cursor.getString(cursor.getColumnIndex("cd_corretor")));
        		corretor.setCodSusep(cursor.getString(cursor.getColumnIndex("cd_susep")));
        		corretor.setTipoCorretor(cursor.getInt(cursor.getColumnIndex("tp_corretor")));
        		corretor.setNomeCorretor(cursor.getString(cursor.getColumnIndex("nm_corretor")));
        		corretor.setNomeExecutivo(cursor.getString(cursor.getColumnIndex("nm_executivo")));
        		corretor.setCnpjCpf(cursor.getString(cursor.getColumnIndex("cnpj_cpf")));
        		corretor.setCodER(cursor.getInt(cursor.getColumnIndex("cd_er")));
        		corretor.setNomeER(cursor.getString(cursor.getColumnIndex("nm_er")));
            }
        }
        
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        
        return corretor;
    }
    
    public void insertCorretor(Corretor corretor) {
    	
    	ContentValues initialValues = new ContentValues();
        initialValues.put("cd_corretor", corretor.getCodCorretor());
        initialValues.put("cd_susep", corretor.getCodSusep());
    	initialValues.put("tp_corretor", corretor.getTipoCorretor());
    	initialValues.put("nm_corretor", corretor.getNomeCorretor());
    	initialValues.put("nm_executivo", corretor.getNomeExecutivo());
    	initialValues.put("cnpj_cpf", corretor.getCnpjCpf());
    	initialValues.put("cd_er", corretor.getCodER());
    	initialValues.put("nm_er", corretor.getNomeER());
    	
        db.insert("corretor", null, initialValues);
    }
    
    /**
     * Replaces the stored broker by deleting every row first, so corretor holds at most the one
     * inserted here; the two steps are not in a transaction, so a failed insert leaves the table
     * empty.
     */
    public void save(Corretor corretor) {
    	
    	db.delete("corretor", null, null);
    	insertCorretor(corretor);
    }
    
    /**
     * Writes the calculation header and its JSON in two tables. An id above 0 means an existing
     * row to update; otherwise the new row id from insert is stored back on the proposal, and -1
     * is stored if the insert fails.
     */
    public void saveProposta(Proposta proposta) {


    	ContentValues values = new ContentValues();
        // dt_calculo keeps only the day, as the millisecond time at midnight of today.
        values.put("dt_calculo", DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));
        values.put("cd_situacao", proposta.getCdSituacao());
        values.put("cd_produto", proposta.getCdProduto());
        values.put("nm_versao", proposta.getVersao());
        values.put("proponente", proposta.getProponente());


        if(proposta.getId() > 0){

        	db.update("calculo", values, "cd_calculo = ?", new String[]{String.valueOf(proposta.getId())});
        
        }else {

        	proposta.setId(db.insert("calculo", null, values));
        }
        
        ContentValues valuesJSON = new ContentValues();
        valuesJSON.put("json", proposta.getJson());
        valuesJSON.put("cd_calculo", proposta.getId());

        // The JSON row is upserted: update first, insert only when no row with that cd_calculo
        // exists yet.
        if( db.update("calculo_json", valuesJSON, "cd_calculo = ?", new String[]{String.valueOf(proposta.getId())} ) <= 0 ){

        	db.insert("calculo_json", null, valuesJSON);
        }
        
    }

    /**
     * Lists calculations ready to send or whose sending failed (codes 4 and 99), newest
     * calculation day first and then by proposal number; the caller owns and must close the
     * cursor.
     */
    public Cursor retrieveEmitirPropostas(){

        return db.query("calculo"
		        		+ " LEFT JOIN calculo_produto"
		        		+ " ON calculo_produto.cd_produto"
		        		+ " = calculo.cd_produto"
		        		
		        		+ " LEFT JOIN calculo_situacao"
		        		+ " ON calculo_situacao.cd_situacao"
		        		+ " = calculo.cd_situacao ",
		        		  
		                new String[]{
		        			"calculo.nm_proposta",
		        			"calculo.cd_produto",
		        			"calculo.dt_gravacao",
		        			"calculo.dt_calculo",
		        			"calculo.proponente",
		        			"calculo.cd_calculo",
		        			"calculo.signature",
		                    "calculo_produto.ds_produto",
		                    "calculo_situacao.ds_situacao",
		                    "calculo.cd_situacao",
		                   },
		                   
		                   "calculo.cd_situacao" + 
		                   " IN (?, ?)", 
		                   
		                   new String[]{ 
						        		PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO.toString(), 
						        		PROPOSTA_SIT_FALHA_TRANSMISSAO.toString() },
		                   null, null, 
		                   "calculo.dt_calculo DESC, " +
		                   "calculo.nm_proposta DESC");
    }
    
    /**
     * Lists calculations with an emission error or under analysis (codes 98 and 6), newest first;
     * unlike the send list it also returns id_proposta.
     */
    public Cursor retrieveConsultaPropostas(){
        return db.query("calculo"
		        		+ " LEFT JOIN calculo_produto"
		        		+ " ON calculo_produto.cd_produto"
		        		+ " = calculo.cd_produto"
		        		
		        		+ " LEFT JOIN calculo_situacao"
		        		+ " ON calculo_situacao.cd_situacao"
		        		+ " = calculo.cd_situacao ",
		        		  
		                new String[]{
		        			"calculo.id_proposta",
		        			"calculo.nm_proposta",
		        			"calculo.cd_produto",
		        			"calculo.dt_gravacao",
		        			"calculo.dt_calculo",
		        			"calculo.proponente",
		        			"calculo.cd_calculo",
		        			"calculo.signature",
		                    "calculo_produto.ds_produto",
		                    "calculo_situacao.ds_situacao",
		                    "calculo.cd_situacao",
		                   },
		                   
		                   "calculo.cd_situacao" + 
		                   " IN (?, ?)", 
		                   
		                   new String[]{ 
						        		PROPOSTA_SIT_ERRO_AO_EMITIR.toString(), 
						        		PROPOSTA_SIT_ANALISE.toString() },
		                   null, null, "calculo.dt_calculo DESC");
    }
    
    /**
     * Returns issued-product calculations (product codes 20, 21, 22) whose situation is above 3,
     * newest save first; the caller closes the cursor.
     */
    public Cursor retrievePropostas(List<String> filtros){
    	
    	// each filter is appended as a raw SQL condition
    	String filtro = "";
    	if(filtros!= null && filtros.size() > 0){
    		for (String f : filtros) {
    			
    			filtro = filtro + " AND " + f;
    		}
    	}
    	
    	String sql = "SELECT " +
    			
    				"calculo.nm_versao, "+
                    "calculo.cd_produto, "+
            		"calculo.nm_proposta, "+
        			"calculo.dt_gravacao, "+
        			"calculo.dt_calculo, "+
        			"calculo.proponente, "+
        			"calculo.cd_calculo, "+
                    "calculo_produto.ds_produto, "+
                    "calculo_situacao.ds_situacao, "+
                    "calculo.cd_situacao "+
	        		
	        		"FROM calculo" + 
	        		" LEFT JOIN calculo_produto"
	        		+ " ON calculo_produto.cd_produto"
	        		+ " = calculo.cd_produto"
	        		
	        		+ " LEFT JOIN calculo_situacao"
	        		+ " ON calculo_situacao.cd_situacao"
	        		+ " = calculo.cd_situacao where "+
			        		"calculo.cd_produto IN (?, ?, ?) AND "+
			        		"calculo.cd_situacao > "+PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue() + " " +
			        		filtro + " ORDER BY dt_gravacao DESC";

    	Cursor c = db.rawQuery(sql, new String[]{ String.valueOf(PRODUTO_VG_SERIT_EMIS), 
        										  String.valueOf(PRODUTO_VIDA_MULHER_EMIS), 
        										  String.valueOf(PRODUTO_VIDA_PREMIAVEL_EMIS) });
    	
    	
		return c;
    }
    
	/**
	 * Lists every calculation in any of the eleven named situations, so deleted ones (code 0)
	 * never appear; extra conditions from filtros are appended after the IN clause in the same way
	 * as retrievePropostas.
	 */
	public Cursor retrieveCalculos(List<String> filtros){
    	
    	String filtro = "";
    	if(filtros!= null && filtros.size() > 0){
    		for (String f : filtros) {
    			
    			filtro = filtro + " AND " + f;
    		}
    	}
    	String sql = "SELECT " +
    		
    			"calculo.nm_versao, "+
                "calculo.cd_produto, "+
        		"calculo.nm_proposta, "+
    			"calculo.dt_gravacao dt_gravacao, "+
    			"calculo.dt_calculo, "+
    			"calculo.proponente, "+
    			"calculo.cd_calculo, "+
                "calculo_produto.ds_produto, "+
                "calculo_situacao.ds_situacao, "+
                "calculo.cd_situacao, "+
                "calculo.signature "+
        		
        		"FROM calculo" + 
        		" LEFT JOIN calculo_produto"
        		+ " ON calculo_produto.cd_produto"
        		+ " = calculo.cd_produto"
        		
        		+ " LEFT JOIN calculo_situacao"
        		+ " ON calculo_situacao.cd_situacao"
        		+ " = calculo.cd_situacao where "+
        		
        		"calculo.cd_situacao IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "+
        		filtro + " ORDER BY dt_calculo DESC, nm_proposta DESC";
    	
    	Cursor c = db.rawQuery(sql, new String[]{ PROPOSTA_SIT_SIMULACAO.toString(),
						        		PROPOSTA_SIT_EMISSAO.toString(), 
						        		PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO.toString(), 
						        		PROPOSTA_SIT_AGUARDANDO_ASSINATURA.toString(), 
						        		PROPOSTA_SIT_EMITIDA.toString(), 
						        		PROPOSTA_SIT_ANALISE.toString(),
						        		PROPOSTA_SIT_PENDENTE_NC.toString(), 
						        		PROPOSTA_SIT_TRANSMITIDA_PENDENTE.toString(),
						        		PROPOSTA_SIT_ERRO_AO_CALCULAR.toString(), 
						        		PROPOSTA_SIT_ERRO_AO_EMITIR.toString(), 
						        		PROPOSTA_SIT_FALHA_TRANSMISSAO.toString() });
    	
		return c;
    }
	
	/**
	 * Returns at most one joined row for the calculation id; existsCalculo relies on the row count
	 * of this cursor.
	 */
	public Cursor getCalculo(Long cd_calculo) {
        return db.rawQuery("SELECT " +

        	"calculo.dt_signature, "+
        	"calculo.signature, "+
        	"calculo.cd_produto, "+
        	"calculo.nm_versao, "+
        	"calculo.nm_proposta, "+
        	"calculo.dt_gravacao, "+
        	"calculo.dt_calculo, "+
        	"calculo.proponente, "+
        	"calculo.cd_calculo, "+
            "calculo_produto.ds_produto, "+
            "calculo_situacao.ds_situacao, "+
            "calculo.cd_situacao "+
		
		"FROM calculo" + 
		" LEFT JOIN calculo_produto"
		+ " ON calculo_produto.cd_produto"
		+ " = calculo.cd_produto"
		
		+ " LEFT JOIN calculo_situacao"
		+ " ON calculo_situacao.cd_situacao"
		+ " = calculo.cd_situacao where "+
		
        	"calculo.cd_calculo = ?", 
        	new String[] { cd_calculo.toString() });
    }
	
	/**
	 * Returns the stored signature blob, or null when no calculation has this id.
	 */
	public byte[] retrieveSignatureStream(Long cd_calculo) {
        Cursor cursor = db.rawQuery("SELECT calculo.signature"
            +" FROM calculo"
            +" WHERE calculo.cd_calculo = ?", 
                   new String[]{cd_calculo.toString()});

        byte[] byteSig = null;

        if (cursor.moveToFirst()) {
            byteSig = cursor.getBlob(cursor.getColumnIndex("signature"));
        }
        cursor.close();

        return byteSig;
    }
	
	/**
	 * Returns dt_signature in milliseconds as set by saveSignature, or 0 when the id is not found.
	 */
	public long getSignatureDate(Long cd_calculo) {

		Cursor cursor = db.rawQuery("SELECT * FROM calculo WHERE " +
				"cd_calculo = ?", new String[]{cd_calculo.toString()});
		
		long dtSignature = 0;

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				dtSignature = cursor.getLong(cursor.getColumnIndex("dt_signature"));
			}
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return dtSignature;
	}
	
	/**
	 * Returns the JSON stored by saveProposta or aguardandoAssinatura, or null when no JSON row
	 * exists for the id.
	 */
	public String getCalculoJSON(Long cd_calculo){
		
		Cursor p = db.rawQuery("SELECT " +
	                "json FROM calculo_json where "+
	                "cd_calculo = ?", new String[]{cd_calculo.toString()});
	           
	            String json = null;

				if (p.moveToFirst()) {
					json = p.getString(0);
	            }
				
	            p.close();

		return json;
	}
	
	/**
	 * True only when getCalculo finds a row; the cursor is always closed before returning.
	 */
	public boolean existsCalculo(Long cd_calculo){
		boolean result = false;
		
		Cursor calc = this.getCalculo(cd_calculo);
		if(calc != null && calc.getCount() > 0){
			result = true;
		}
		if(calc != null){
			calc.close();
		}
		
		return result;
	}
	
	/**
	 * Sentinel returned by getNumeroProposta when no unused number is left.
	 */
	public static final long INVALID_NUMERO_PROPOSTA = 0;
	
	/**
	 * The first argument is matched against cd_calculo, not nm_proposta. The calculation is marked
	 * as failed sending with a new save time, and a proposal number is still consumed for the
	 * broker.
	 */
	public void erroProposta(String numPropostaReserva, int erro, String cdCorretor) {			
    	
		ContentValues values = new ContentValues();
		values.put("cd_situacao", PROPOSTA_SIT_FALHA_TRANSMISSAO);
		values.put("dt_gravacao", Calendar.getInstance().getTimeInMillis());
		
		db.update("calculo", values, "cd_calculo = ?",
				new String[]{numPropostaReserva});
		
		seLessNumProposta(cdCorretor);
    }
	
	/**
	 * Moves the calculation to awaiting signature, records its proposal number and save time,
	 * refreshes its JSON, then consumes the broker's next free number. The JSON is only updated,
	 * so a calculation with no calculo_json row keeps none.
	 */
	public void aguardandoAssinatura(Proposta proposta, String cdCorretor, long dataGravacao ){

        ContentValues values = new ContentValues();
        values.put("cd_situacao", PROPOSTA_SIT_AGUARDANDO_ASSINATURA);
        values.put("dt_gravacao", dataGravacao);
        values.put(KEY_NUM_PROPOSTA, proposta.getNumProposta());
        db.update("calculo", values, "cd_calculo = ?", new String[]{String.valueOf(proposta.getId())});

        ContentValues valuesJSON = new ContentValues();
        valuesJSON.put("json", proposta.getJson());
        valuesJSON.put("cd_calculo", proposta.getId());

        db.update("calculo_json", valuesJSON, "cd_calculo = ?", new String[]{String.valueOf(proposta.getId())});
        
        seLessNumProposta(cdCorretor);
    	
    }
	
	/**
	 * Returns the nm_proposta text for the calculation, or "0" when the id is not found.
	 */
	public String retrieveNumeroProposta(Long cd_calculo){
		Cursor cursor = db.rawQuery("SELECT * FROM calculo WHERE " +
				"cd_calculo = ?", new String[]{cd_calculo.toString()});
		
		String num_prosposta = "0";

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				num_prosposta = cursor.getString(cursor.getColumnIndex("nm_proposta"));
			}
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return num_prosposta;
	}
	
	/**
	 * Soft delete: sets the situation to 0 only while it is below 3, that is simulation, emission,
	 * or already deleted; later stages are left untouched and the method then returns false.
	 */
	public boolean deletarProposta(String numProposta){
		ContentValues values = new ContentValues();
		values.put("cd_situacao", PROPOSTA_SIT_DELETADO);
		
		int affectedRows = db.update("calculo", values, 
				"cd_calculo = ? AND cd_situacao < 3", 
				new String[]{numProposta});
		
		return affectedRows > 0;
    }
	
	/**
	 * Stores the signature bytes with the current time and moves the calculation to awaiting
	 * sending; returns false when no row has this id.
	 */
	public boolean saveSignature(Long cd_calculo, byte[] sign){

		ContentValues values = new ContentValues();
		values.put("dt_signature", Calendar.getInstance().getTimeInMillis());
		values.put("signature", sign);
		values.put("cd_situacao", PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO);
		
		int linhas = db.update("calculo", values, 
				"cd_calculo = ?", new String[]{cd_calculo.toString()});
		
		
		return linhas > 0;
	}
	
	/**
	 * Maps the server status: "P" gives analysis (6), "F" gives issued (5), any other value gives
	 * failed sending (99). A null status throws on equals before any update is made.
	 */
	public void updatePropostaStatus(ResponseEmissao emissao, Long cd_calculo){

		ContentValues values = new ContentValues();
		if(emissao.status.equals("P")){
			values.put("cd_situacao", PROPOSTA_SIT_ANALISE);
		}else if(emissao.status.equals("F")){
			values.put("cd_situacao", PROPOSTA_SIT_EMITIDA);
		}else{
			values.put("cd_situacao", PROPOSTA_SIT_FALHA_TRANSMISSAO);
		}
		
		db.update("calculo", values, 
				"cd_calculo = ?", new String[]{cd_calculo.toString()});
	}
	
	/**
	 * Matches by proposal number, not by calculation id, so every row sharing that nm_proposta
	 * gets the new situation and save time. The lock is this DAO instance and only the other
	 * synchronized methods take it.
	 */
	public synchronized void updatePropostaStatus(int novaSituacao, Long num_proposta){

		ContentValues values = new ContentValues();
		values.put("dt_gravacao", Calendar.getInstance().getTimeInMillis());
		values.put("cd_situacao", novaSituacao);
		
		db.update("calculo", values, 
				"nm_proposta = ?", new String[]{String.valueOf(num_proposta)});
	}
	
	/**
	 * Same status mapping as the overload above, but it also stamps the save time and finds the
	 * row by id_proposta equal to the response's idRequest.
	 */
	public void updatePropostaStatus(ResponseEmissao emissao){

		ContentValues values = new ContentValues();
		values.put("dt_gravacao", Calendar.getInstance().getTimeInMillis());
		
		if(emissao.status.equals("P")){
			values.put("cd_situacao", PROPOSTA_SIT_ANALISE);
		}else if(emissao.status.equals("F")){
			values.put("cd_situacao", PROPOSTA_SIT_EMITIDA);
		}else{
			values.put("cd_situacao", PROPOSTA_SIT_FALHA_TRANSMISSAO);
		}
		
		db.update("calculo", values, 
				"id_proposta = ?", new String[]{String.valueOf(emissao.idRequest)});
	}
	
	/**
	 * Builds one item per occurrence row, reading columns by position from SELECT *, so the
	 * ocorrencias column order must stay as the constructor arguments expect; note that positions
	 * 4 and 3 are passed in that order.
	 */
	public List<ItemOcorrencia> getOcorrenciasFromNumProposta(long num_proposta){
        
		Cursor cursor = db.rawQuery("SELECT * FROM ocorrencias WHERE nm_proposta = ?",
                new String[]{String.valueOf(num_proposta)});

        List<ItemOcorrencia> itemOcorrencias = new ArrayList<ItemOcorrencia>(cursor.getCount());

        // moveToFirst on an empty cursor is harmless because the count check below skips the loop,
        // giving an empty list.
        cursor.moveToFirst();
        if(cursor.getCount() > 0){
            do{
            	ItemOcorrencia io = new ItemOcorrencia(cursor.getInt(1), 
        									cursor.getString(2), 
        									cursor.getString(4), 
        									cursor.getString(3), 
        									cursor.getString(5));
                itemOcorrencias.add(io);
            }while(cursor.moveToNext());
        }
        
        cursor.close();
        return itemOcorrencias;
    }
	
	/**
	 * Returns true when at least one occurrence was removed for the proposal number.
	 */
	public synchronized boolean deleteAllOcorrenciasFromNumProposta(long num_proposta){
		int deletedRows = db.delete("ocorrencias", 
				"nm_proposta = ?", 
				new String[]{String.valueOf(num_proposta)});
		return deletedRows > 0;
	}
	
	/**
	 * Deletes by code across all proposals, not only one proposal's occurrences.
	 */
	public synchronized boolean deleteOcorrenciaWithCodigo(int codigo){
		int deletedRows = db.delete("ocorrencias", 
				"ds_codigo = ?", 
				new String[]{String.valueOf(codigo)});
		return deletedRows > 0;
	}
	
	public synchronized void insertOcorrenciaFromNumProposta(ItemOcorrencia ocorrencia){
		ContentValues values = new ContentValues();
		values.put("ds_codigo", ocorrencia.codigo);
		values.put("nm_proposta", ocorrencia.num_proposta);
		values.put("ds_descricao", ocorrencia.descricao);
		values.put("ds_ajuda", ocorrencia.ajuda);
		values.put("ds_confirmavel", ocorrencia.confirmavel);
		db.insert("ocorrencias", null, values);
	}
	
	/**
	 * Collects the numbers of calculations at situation 4 or higher, which includes the error
	 * codes 97 to 99.
	 */
	public List<Long> getAllNumPropostas() {

		Cursor cursor = db.rawQuery("SELECT nm_proposta FROM calculo WHERE cd_situacao >= 4",
				null);

		List<Long> numPropostas = new ArrayList<Long>(cursor.getCount());

		if (cursor.moveToFirst()) {
			do {
				Long num_proposta = cursor.getLong(0);
				
				numPropostas.add(num_proposta);

			} while (cursor.moveToNext());
		}

		cursor.close();
		return numPropostas;
	}
	
	/**
	 * The situation is concatenated into the SQL as an int. Rows at that code or higher are kept
	 * except failed sending; for example 5 returns codes 5, 6, 7, 8, 97 and 98.
	 */
	public List<Long> getRangeNumPropostasBySituacao(int situacao) {

		Cursor cursor = db.rawQuery("SELECT nm_proposta FROM calculo WHERE "+
				"cd_situacao >= " + situacao + " AND "+
				"cd_situacao <> " + PROPOSTA_SIT_FALHA_TRANSMISSAO,
				null);

		List<Long> numPropostas = new ArrayList<Long>(cursor.getCount());

		if (cursor.moveToFirst()) {
			do {
				Long num_proposta = cursor.getLong(0);
				
				numPropostas.add(num_proposta);

			} while (cursor.moveToNext());
		}

		cursor.close();
		return numPropostas;
	}
}
