/*
 * Loads a saved calculation by ID from PropostasDbDao on a background thread and hands the result
 * to a GetJSONCallback on the UI thread. For each ID, a cursor row is first mapped into a
 * PropostaWrapper to learn its product code. The stored JSON for the same ID is then parsed by
 * Gson into the model class that code selects, and the raw JSON is kept on the result. When
 * several IDs are passed, each is processed in turn, but only the last one's proposta is returned.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.interfaces.GetJSONCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.PropostaWrapper;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.model.VidaPremModel;

import com.google.gson.Gson;

public class AsyncGetProposta extends AsyncTask<Long, Void, Proposta> {
    private Context mContext;
    private GetJSONCallback mCallback;
    private String mErro;

    public AsyncGetProposta(Context context, GetJSONCallback callback){
        mContext = context;
        mCallback = callback;
    }


    @Override
    protected Proposta doInBackground(Long... calculoID) {

        PropostasDbDao dao = new PropostasDbDao(mContext);
        String json;
        Proposta p = null;

        for(int i=0; i<calculoID.length; i++){
            //cria a instancia basica
            Cursor c = dao.getCalculo(calculoID[i]);
            try {
                // The cursor is closed in finally so it is released even if mapping a column
                // throws.
                p = fillProposta(c);
            } finally {
                c.close();
            }
            //cria a instancia final do documento
            json = dao.getCalculoJSON(calculoID[i]);

            // Codes 20, 21 and 22 each replace the base instance with a Gson parse of the JSON
            // into their own model class. Any other code keeps the wrapper filled from the cursor.
            switch (p.getCdProduto().intValue()){
                case 20:
                    p = new Gson().fromJson(json, VGSeritAPModel.class);
                    break;
                case 21:
                    p = new Gson().fromJson(json, VidaMulherModel.class);
                    break;
                case 22:
                    p = new Gson().fromJson(json, VidaPremModel.class);
                    break;
            }

            p.setJson(json);
        }

        dao.close();

        return p;
    }

    @Override
    protected void onPostExecute(Proposta p){
        super.onPostExecute(p);

        // onFail is chosen only when mErro holds a message; otherwise the proposta goes to
        // onFinish.
        if (mErro==null)
            mCallback.onFinish(p);
        else
            mCallback.onFail(mErro);

    }

    private Proposta fillProposta(Cursor c){
        Proposta proposta;

        // With no row, an empty wrapper is returned rather than null, so the caller always gets an
        // instance.
        if (!c.moveToFirst())
            return new PropostaWrapper();

        proposta = new PropostaWrapper();

        proposta.setDtGravacao      (c.getLong  (c.getColumnIndex("dt_gravacao")));
        proposta.setDtCalculo       (c.getLong  (c.getColumnIndex("dt_calculo")));
        proposta.setProduto         (c.getString(c.getColumnIndex("ds_produto")));
        proposta.setCdProduto       (c.getLong  (c.getColumnIndex("cd_produto")));
        proposta.setVersao          (c.getString(c.getColumnIndex("nm_versao")));
        proposta.setNumProposta     (c.getString(c.getColumnIndex("nm_proposta")));
        proposta.setProponente      (c.getString(c.getColumnIndex("proponente")));
        proposta.setId(c.getLong(c.getColumnIndex("cd_calculo")));
        proposta.setCdSituacao      (c.getInt   (c.getColumnIndex("cd_situacao")));
        proposta.setSituacao(c.getString(c.getColumnIndex("ds_situacao")));

        return proposta;
    }
}
