/*
 * Runs a repeating poll for proposal status on a Handler. Each TASKS_1 message re-posts itself 30
 * 000 ms later and, once a user is logged in, starts AsyncConsultaServiceStatusPropostas with this
 * class as callback. The ids it reports go to RestConsultaProposta with this class as both
 * response and error listener, and onResponse turns the JSON reply into StatusProposta objects for
 * AsyncUpdateStatusPropostas. The application is reached through Singleton's app field.
 */
package br.com.garvizo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import br.com.garvizo.async.AsyncConsultaServiceStatusPropostas;
import br.com.garvizo.async.AsyncUpdateStatusPropostas;
import br.com.garvizo.dataitems.ItemOcorrencia;
import br.com.garvizo.interfaces.ConsultarStatusCallback;
import br.com.garvizo.model.StatusProposta;
import br.com.garvizo.rest.RestConsultaProposta;
import br.com.garvizo.rest.model.ConsultaStatusResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class myTasks extends Handler implements ConsultarStatusCallback, Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * The only code handled; a message with any other what cancels pending polls.
     */
    public static final int TASKS_1 = 0;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TASKS_1:
                if (SegUnimedApp.getInstance(Singleton.getInstance().app).getCurrentUser() == null) {
                    Log.d("TimerExample", "Aguardando o Login");
                    // Both branches re-post, so the loop never ends by itself and a failed round
                    // just waits for the next tick.
                    sendEmptyMessageDelayed(TASKS_1, 30000);
                } else {
                    new AsyncConsultaServiceStatusPropostas(this, true).execute(new Context[]{Singleton.getInstance().app});
                    Log.d("TimerExample", "Sincronizando");
                    sendEmptyMessageDelayed(TASKS_1, 30000);
                }
                break;
            default:
                removeMessages(TASKS_1);
                break;
        }
    }

    @Override
    public void onFinishTask(List<Long> result) {
        // An empty id list skips the network call for this round.
        if (result.size() > 0) {
            new RestConsultaProposta(SegUnimedApp.getInstance(Singleton.getInstance().app)).execute(result, this, this);
        }
    }

    @Override
    public void onFinishTask() {

    }

    /**
     * Errors are dropped; the next tick tries again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(JSONObject response) {
        ConsultaStatusResponse consultaStatusResponse = new ConsultaStatusResponse();

        try {
            // getJSONArray throws when the key is missing or not an array; the catch then returns
            // before any update is started.
            JSONArray statusPropostas = response.getJSONArray("StatusPropostas");

            consultaStatusResponse.statusPropostas = new ArrayList<StatusProposta>(statusPropostas.length());
            for (int i = 0; i < statusPropostas.length(); i++) {
                // Placeholder values, overwritten below; optInt yields 0 for absent or non-numeric
                // fields.
                StatusProposta statusProposta = new StatusProposta(0L, 0);
                JSONObject statusPropostaJson = statusPropostas.getJSONObject(i);
                JSONArray ocorrencias = statusPropostaJson.optJSONArray("Ocorrencias");
                statusProposta.setNumeroProposta(statusPropostaJson.optInt("NumeroProposta"));
                statusProposta.setStatus(statusPropostaJson.optInt("Status"));
                statusProposta.setIdIntegracao(statusPropostaJson.optInt("IdPropostaIntegracao"));
                if(ocorrencias != null) {
                    for (int ii = 0; ii < ocorrencias.length(); ii++) {
                        JSONObject ocorrenciaJson = ocorrencias.getJSONObject(ii);
                        ItemOcorrencia ocorrencia = new ItemOcorrencia();
                        ocorrencia.codigo = ocorrenciaJson.optInt("DS_Codigo");
                        // Each occurrence copies its proposal's number as text, so 1234 becomes
                        // "1234".
                        ocorrencia.num_proposta = String.valueOf(statusProposta.getNumeroProposta());
                        ocorrencia.descricao = ocorrenciaJson.optString("DS_Descricao");
                        ocorrencia.confirmavel = ocorrenciaJson.optString("DS_Confirmavel");
                        ocorrencia.ajuda = ocorrenciaJson.optString("DS_Ajuda");
                        statusProposta.getOcorrencias().add(ocorrencia);
                    }
                }
                consultaStatusResponse.statusPropostas.add(statusProposta);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Sized to the list so toArray fills this array instead of allocating another.
        StatusProposta[] array = new StatusProposta[consultaStatusResponse.statusPropostas.size()];
        array = consultaStatusResponse.statusPropostas.toArray(array);
        new AsyncUpdateStatusPropostas(Singleton.getInstance().app, this).execute(array);
    }
}
