/*
 * Opens a readable SQLite database through CepDbHelper as soon as it is constructed, then answers
 * lookups with parameterized queries: a state id from a state name, and a Place assembled from a
 * street row joined to its related tables. Both lookups reuse the single db handle, so calls must
 * come after construction and before close(). Each query closes its own cursor before returning.
 */
package br.com.garvizo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.garvizo.model.Place;

public class CepDbDao {

	SQLiteDatabase db;
	CepDbHelper mHelper;

    public CepDbDao(Context context) {
    	this.mHelper = new CepDbHelper(context);
    	this.db = this.mHelper.getReadableDatabase();
    }

    /**
     * Closes the database handle and then the helper; the retrieve methods cannot be used after
     * this.
     */
    public void close() {
        if (db != null)
            db.close();
        if (mHelper != null)
            mHelper.close();
    }
    
    /**
     * Reads cd_uf from the first row whose nm_uf equals nomeUf exactly, ignoring any further
     * matches; returns 0 when no row matches.
     */
    public long retrieveIdEstado(String nomeUf) {
        long idEstado = 0;
    	Cursor cursor = db.rawQuery("SELECT * FROM cep_uf where nm_uf = ?", new String[] { nomeUf });
        if (cursor != null && cursor.moveToFirst())
        	idEstado = cursor.getLong(cursor.getColumnIndex("cd_uf"));
        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return idEstado;
    }
    
    /**
     * The LEFT JOINs keep the street row even when its type, locality or district row is absent,
     * leaving those fields null instead of losing the whole match.
     */
    public Place retrievePlace(String cep) {
        Place place = new Place();
    	Cursor cursor = db.rawQuery("SELECT l.uf_local, " +
    							"l.chave_loc chloc, " +
    							"log.chave_log chlog, " +
    							"log.nome_log logradouro, " + 
    							"log.comple_log complemento, " +
    							"t.nome_tipo tipo, " +
    							"l.nome_local cidade, " +
    							"l.uf_local uf, " +
    							"b.extenso_bai bairro FROM cep_log log " +
    							"LEFT JOIN cep_tit t ON t.chave_tipo = log.chvtipo_log " +
    							"LEFT JOIN cep_loc l ON l.chave_loc = log.chvlocal_log " + 
    							"LEFT JOIN cep_bai b ON b.chave_bai = log.chvbai1_log " +
    							"where log.cep8_log = ?", new String[] { cep });
    	
        // Only the first matching row is used; moveToFirst returns false on an empty result.
        if (cursor != null && cursor.moveToFirst()) {
        	place.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
        	place.setUf(cursor.getString(cursor.getColumnIndex("uf")));
        	place.setBairro(cursor.getString(cursor.getColumnIndex("bairro")));
        	place.setLogradouro(cursor.getString(cursor.getColumnIndex("logradouro")));
        	place.setComplemento(cursor.getString(cursor.getColumnIndex("complemento")));
        	place.setTipo(cursor.getString(cursor.getColumnIndex("tipo")));
        	place.setIdCidade(cursor.getInt(cursor.getColumnIndex("chloc")));
        	place.setIdEndereco(cursor.getInt(cursor.getColumnIndex("chlog")));
        }
        else {
        	// A null return is the only signal that no street row matched, so callers must check
        	// for it.
        	place = null;
        }
        
        // The cursor is closed on both the found and not-found paths.
        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return place;
    }
}
