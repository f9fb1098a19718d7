/*
 * Shows the occurrences of one proposal. The proposal number and summary fields come from the
 * arguments, which ConsultaSitPropostaFragment fills. Occurrences are read from PropostasDbDao in
 * onCreate, and the view shows the summary, hides the view-proposal and view-occurrences buttons,
 * and titles the toolbar. The host must be a ConsultaSitPropostaActivity because its toolbar is
 * taken through a cast.
 */
package br.com.garvizo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.adapter.OcorrenciasCursorAdapter;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.view.activities.ConsultaSitPropostaActivity;

public class ConsultaOcorrenciasFragment extends Fragment {

    ConsultaOcorrenciasListener mCallback;
    OcorrenciasCursorAdapter mAdapter;
    private String numeroProposta;
    private String dataCalculo;
    private String produto;
    private String proponente;
    private String situacao;

    public ConsultaOcorrenciasFragment() {

    }

    /**
     * The listener is kept only in a field, while the data travels in the arguments bundle.
     */
    public static ConsultaOcorrenciasFragment newInstance(Bundle args, ConsultaOcorrenciasListener callback) {
        ConsultaOcorrenciasFragment frag = new ConsultaOcorrenciasFragment();
        frag.mCallback = callback;
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new OcorrenciasCursorAdapter(getActivity());

        if (getArguments() != null) {
            this.numeroProposta = getArguments().getString("NUM_PROPOSTA");
            this.dataCalculo = getArguments().getString("DATA_GRAVACAO");
            this.produto = getArguments().getString("PRODUTO");
            this.proponente = getArguments().getString("PROPONENTE");
            this.situacao = getArguments().getString("SITUACAO");

            // Carrega os dados do BD
            final PropostasDbDao dao = new PropostasDbDao(getActivity());
            // A null or non-numeric proposal number, or any DAO error, is only logged, and the
            // list is left empty.
            try {
                mAdapter.setData(dao.getOcorrenciasFromNumProposta(Long.parseLong(this.numeroProposta)));
                mAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                Log.w("Error", "Parse Long: " + e.getMessage());
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onPrepareOptionsMenu runs and can hide the host's menu items while this screen
        // is shown.
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_consulta_ocorrencias, container, false);

        // Textos com informações de apoio.
        TextView numPropostaTextView = (TextView) v.findViewById(R.id.numPropostaTextView);
        TextView dataGravacaoTextView = (TextView) v.findViewById(R.id.dataGravacaoTextView);
        TextView produtoTextView = (TextView) v.findViewById(R.id.produtoTextView);
        TextView proponenteTextView = (TextView) v.findViewById(R.id.proponenteTextView);
        TextView situacaoTextView = (TextView) v.findViewById(R.id.situacaoTextView);

        // Esconde os botões de ver proposta e de ver ocorrências.
        View viewBtn = v.findViewById(R.id.viewPropostaImgButton);
        viewBtn.setVisibility(View.GONE);

        View ocorBtn = v.findViewById(R.id.viewOcorrenciasImgButton);
        ocorBtn.setVisibility(View.GONE);

        // Preenche os campos.
        numPropostaTextView.setText(numeroProposta);
        dataGravacaoTextView.setText(dataCalculo);
        produtoTextView.setText(produto);
        proponenteTextView.setText(proponente);
        situacaoTextView.setText(situacao);



        // The empty view is shown instead of the list when no occurrences were loaded.
        ListView list = (ListView) v.findViewById(R.id.listView2);
        list.setEmptyView(v.findViewById(R.id.empty_list));
        list.setAdapter(mAdapter);

        // The cast fails if the fragment is hosted by any other activity.
        setActionBarTitle(((ConsultaSitPropostaActivity) getActivity()).getToolbar(), "Ocorrências");

        return v;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The host menu must contain these three items, because the lookups are used without null
        // checks.
        MenuItem itDate = menu.findItem(R.id.action_date);
        MenuItem itSearch = menu.findItem(R.id.action_search);
        MenuItem itRefresh = menu.findItem(R.id.action_refresh);

        itDate.setVisible(false);
        itSearch.setVisible(false);
        itRefresh.setVisible(false);
    }

    /**
     * Clears the activity title so only the custom TextView inside the toolbar shows text.
     */
    private void setActionBarTitle(Toolbar mToolbar, String title) {
        getActivity().setTitle(null);
        ((TextView)mToolbar.findViewById(R.id.titleTextView)).setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface ConsultaOcorrenciasListener {

    }
}
