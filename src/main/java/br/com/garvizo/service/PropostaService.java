/*
 * Loads a stored proposal by id: reads its JSON through PropostasDbDao, closes the DAO,
 * deserializes it into VGSeritAPModel for product codes 100 and 20, and stamps the id onto the
 * result. A missing record or any other product code is logged and thrown as a RuntimeException.
 */
package br.com.garvizo.service;

import android.content.Context;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.ExceptionLogger;

import com.google.gson.Gson;

/**
 * Service reponsável pela leitura da proposta na base de dados.
 */

public class PropostaService {
    public Proposta getCalculoParaProduto(Context context, final long id, long idProduto) {
        PropostasDbDao propostasDbDao = new PropostasDbDao(context);
        String propostaEmString = propostasDbDao.getCalculoJSON(id);
        Proposta proposta = null;
        // Closed right after the read and before either throw, so no error path leaves it open.
        propostasDbDao.close();

        if (propostaEmString == null) {
            RuntimeException e = new RuntimeException("Nenhuma proposta encontrada para o id: " + id);
            ExceptionLogger.createExceptionLogEntry(context, e);
            throw e;
        }

        if (idProduto == 100L) {
            proposta = new Gson().fromJson(propostaEmString, VGSeritAPModel.class);
        } else if (idProduto == 20L) {
            proposta = new Gson().fromJson(propostaEmString, VGSeritAPModel.class);
        } else {
            ExceptionLogger.createExceptionLogEntry(context, new RuntimeException("Produto n\u00e3o suportado: " + idProduto));
            throw new RuntimeException("Produto n\u00e3o suportado: " + idProduto);
        }

        // Overwrites any id that came from the JSON with the lookup id.
        proposta.setId(id);
        return proposta;
    }
}
