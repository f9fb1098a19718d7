/*
 * Lists proposals filtered by date range, situation and proposal number, loaded through
 * AsyncRetrievePropostas when the view is created. Each row calls back into this fragment. Viewing
 * occurrences adds a ConsultaOcorrenciasFragment over the list with that proposal's summary.
 * Viewing the proposal returns its product code and id to the host activity as the result and
 * finishes it.
 */
package br.com.garvizo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.adapter.PropostasCursorAdapter;
import br.com.garvizo.async.AsyncRetrievePropostas;
import br.com.garvizo.model.Proposta;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/***
 * Fragment para consulta de propostas.
 */

public class ConsultaSitPropostaFragment extends Fragment implements PropostasCursorAdapter.PropostaCallback {
    public static final String ARG_DATE_INI = "ARG_DATE_INI";
    public static final String ARG_DATE_FIN = "ARG_DATE_FIN";

    public static final String CONSULTA_CD_PRODUTO = "CONSULTA_CD_PRODUTO";
    public static final String CONSULTA_ID_CALCULO = "CONSULTA_ID_CALCULO";

    Toolbar mToolbar;
    private PropostasCursorAdapter mAdapter;
    private StickyListHeadersListView mList;

    private long mInicialDate;
    private long mFinalDate;

    private String mSituacao;
    private String mNumProposta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInicialDate = getArguments().getLong(ARG_DATE_INI);
            mFinalDate = getArguments().getLong(ARG_DATE_FIN);
            // "Todas" becomes null, so the query applies no situation filter; any other value,
            // including a missing one, is passed on.
            mSituacao = "Todas".equals(getArguments().getString("ds_situacao")) ? null : getArguments().getString("ds_situacao");
            mNumProposta = getArguments().getString("nm_proposta");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to show, so no view is built.
        if (container == null) {
            return null;
        }

        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_consulta_proposta, container, false);
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mList = (StickyListHeadersListView) v.findViewById(android.R.id.list);
        mList.setEmptyView(v.findViewById(android.R.id.empty));

        mAdapter = new PropostasCursorAdapter(getActivity(), this);
        mList.setAdapter(mAdapter);

        // The list loads only when the view is created; this fragment has no reload on resume.
        refreshPropostas();

        return v;
    }

    public static ConsultaSitPropostaFragment newInstance() {
        return new ConsultaSitPropostaFragment();
    }

    protected void refreshPropostas() {
        AsyncRetrievePropostas.RetrievePropostasCallback callback = new AsyncRetrievePropostas.RetrievePropostasCallback() {
            @Override
            public void onFinishRetrievePropostas(List<Proposta> propostas) {
                // The query can finish after the fragment has left its activity; updating the
                // adapter then is skipped.
                if (getActivity() == null) {
                    return;
                }
                mAdapter.setData(propostas);
                mAdapter.notifyDataSetChanged();
            }
        };

        AsyncRetrievePropostas t = new AsyncRetrievePropostas(getActivity(), callback);
        t.setInicialDate(mInicialDate);
        t.setFinalDate(mFinalDate);
        t.setNumProposta(mNumProposta);
        t.setSituacao(mSituacao);
        t.execute();
    }

    @Override
    public void onViewOcorrenciaItemClick(int position) {
        // Obtem os dados do item da lista
        Proposta proposta = mAdapter.getItem(position);

        // Carrega a tela de ocorrências
        Bundle args = new Bundle();
        // These keys must match the ones ConsultaOcorrenciasFragment reads in onCreate.
        args.putString("NUM_PROPOSTA", proposta.getNumProposta());
        args.putString("SITUACAO", proposta.getSituacao());
        args.putString("PRODUTO", proposta.getProduto());
        args.putString("PROPONENTE", proposta.getProponente());
        args.putString("DATA_GRAVACAO", proposta.getDtGravacao());

        ConsultaOcorrenciasFragment frag = ConsultaOcorrenciasFragment.newInstance(args, new ConsultaOcorrenciasFragment.ConsultaOcorrenciasListener(){
        });

        // The occurrences screen is added on top of this fragment rather than replacing it, so the
        // list underneath keeps its data.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, frag, "FRAG_OCCORRENCIAS")
                .commit();
    }

    @Override
    public void onViewPropostaItemClick(int position) {
        Proposta proposta = mAdapter.getItem(position);
        Intent it = new Intent();
        // Same result contract as the calculation search: the product code as an int plus the
        // proposal id, returned with RESULT_OK.
        it.putExtra(CONSULTA_CD_PRODUTO, proposta.getCdProduto().intValue());
        it.putExtra(CONSULTA_ID_CALCULO, proposta.getId());
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
