/*
 * Lists saved calculations filtered by the fragment arguments: date range, version, situation,
 * insured name and product. It loads them through AsyncRetrieveCalculos when the view is created
 * and again on every resume. Tapping a row hands the calculation's product code and id back to the
 * host activity as its result and closes it. Selecting rows starts an action mode whose delete
 * action, once confirmed, deletes the selected ids in the background and reloads the list. Sending
 * a calculation first asks for external storage write permission, and State keeps the pending row
 * position so the prompt can be resumed in onStart.
 */
package br.com.garvizo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import br.com.meltatia.rxp.domain.PermissionPack;
import br.com.meltatia.rxp.domain.PermissionRequests;
import br.com.meltatia.rxp.prompt.IPermissionPromptContinuable;
import br.com.meltatia.rxp.prompt.fragment.PermissionPromptFragment;
import br.com.meltatia.rxp.utils.SimpleObserver;
import br.com.garvizo.R;
import br.com.garvizo.adapter.CalculosCursorAdapter;
import br.com.garvizo.async.AsyncDeleteProposta;
import br.com.garvizo.async.AsyncRetrieveCalculos;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.interfaces.ListCalculosCallback;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.service.PDFBackgroundService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/***
 * Fragment para consulta de calculos.
 */

public class ConsultaCalculoFragment extends Fragment implements AdapterView.OnItemClickListener, ListCalculosCallback {
    private static final String TAG = "ConsultaCalculoFragment";
    private static final String SVD_STATE = TAG + ".STATE";

    public static final String ARG_DATE_INI = "ARG_DATE_INI";
    public static final String ARG_DATE_FIN = "ARG_DATE_FIN";

    public static final String CONSULTA_CD_PRODUTO = "CONSULTA_CD_PRODUTO";
    public static final String CONSULTA_ID_CALCULO = "CONSULTA_ID_CALCULO";

    /**
     * Request code that ties the prompt started in onSendCalculo to the one continued in onStart;
     * both must use the same value.
     */
    private static final int PERM_WRITE_EXTERNAL_PDF = 100001;
    private IPermissionPromptContinuable mPermPrompt;
    private CalculosCursorAdapter mAdapter;
    private StickyListHeadersListView mList;
    private CheckBox mSelectAll;

    private long mInicialDate;
    private long mFinalDate;

    private String mVersao;
    private String mSituacao;
    private String mSegurado;
    private String mProduto;
    private View mLoad;

    private static final String DIALOG_DELETE = "DIALOG_DELETE";
    private ActionMode mActionMode;

    private CompositeDisposable mDisposables = new CompositeDisposable();

    private State mState;

    public static ConsultaCalculoFragment newInstance() {
        return new ConsultaCalculoFragment();
    }

    /**
     * Runs a new background query built from the current filter fields, then swaps the adapter
     * data when it finishes.
     */
    protected void refreshCalculos() {
        AsyncRetrieveCalculos.RetrieveCalculosCallback callback = new AsyncRetrieveCalculos.RetrieveCalculosCallback() {
            @Override
            public void onFinishRetrieveCalculos(List<Proposta> calculos) {
                // The query can finish after the fragment has left its activity; updating the
                // adapter then is skipped.
                if (getActivity() == null) {
                    return;
                }
                mAdapter.setData(calculos);
                mAdapter.notifyDataSetChanged();
            }
        };

        AsyncRetrieveCalculos t = new AsyncRetrieveCalculos(getActivity(), callback);
        t.setInicialDate(mInicialDate);
        t.setFinalDate(mFinalDate);
        t.setVersao(mVersao);
        t.setSegurado(mSegurado);
        t.setProduto(mProduto);
        // "Todas" and a missing situation both mean no situation filter, so null is passed
        // instead.
        if (mSituacao != null && !mSituacao.equals("Todas")) {
            t.setSituacao(mSituacao);
        } else {
            t.setSituacao(null);
        }
        t.execute();
    }

    /**
     * Reads the "index" argument, falling back to 0 when the key is absent.
     */
    public int getShownIndex() {
        return getArguments().getInt("index", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, none of the filters, the saved state or the permission prompt is set
        // up.
        if (getArguments() == null) {
            return;
        }
        // On recreation the saved State brings back a pending send position; a fresh State starts
        // at -1, meaning no pending row.
        mState = savedInstanceState != null ? savedInstanceState.<State>getParcelable(SVD_STATE) : new State();
        // The prompt lives in the child fragment manager, so a recreated fragment gets back the
        // same prompt instead of a new one.
        mPermPrompt = PermissionPromptFragment.createOrRetrievePermissionPrompt(getChildFragmentManager());
        mInicialDate = getArguments().getLong(ARG_DATE_INI);
        mFinalDate = getArguments().getLong(ARG_DATE_FIN);
        mSegurado = getArguments().getString("proponente");
        // Only a product name known to mapFiltroProduto survives; any other name, or null, becomes
        // null and disables the product filter.
        mProduto = mapFiltroProduto(getArguments().getString("ds_produto"));
        mSituacao = getArguments().getString("ds_situacao");
        mVersao  =  getArguments().getString("nm_versao");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to show, so no view is built.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_consulta_calc, container, false);
        mSelectAll = (CheckBox) v.findViewById(R.id.action_select_all);
        mList = (StickyListHeadersListView) v.findViewById(android.R.id.list);
        mList.setEmptyView(v.findViewById(android.R.id.empty));
        mList.setOnItemClickListener(this);
        mLoad = v.findViewById(R.id.load);

        mAdapter = new CalculosCursorAdapter(getActivity(), this);
        mList.setAdapter(mAdapter);

        // First load as soon as the adapter is attached; onResume loads again so changes made
        // elsewhere appear on return.
        refreshCalculos();

        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the checkbox's new state to every row, then redraws once after the loop
                // rather than per row.
                int count = mAdapter.getCount();

                for (int i = 0; i < count; i++) {
                    if (mSelectAll.isChecked()) {
                        mAdapter.select(i);
                    } else {
                        mAdapter.unSelect(i);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCalculos();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SVD_STATE, mState);
    }

    /**
     * Parcelable holder for the row position awaiting a permission answer before sending; it is
     * written in onSaveInstanceState and read back in onCreate.
     */
    private static class State implements Parcelable {

        public static final Creator<State> CREATOR = new Creator<State>() {

            @Override
            public State createFromParcel(Parcel parcel) {
                return new State(parcel);
            }

            @Override
            public State[] newArray(int length) {
                return new State[length];
            }
        };

        protected State(Parcel parcel) {
            // Must read fields in the same order writeToParcel writes them; currently only the
            // position.
            this.mPosition = parcel.readInt();
        }

        public State() {
        }

        int mPosition = -1;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(mPosition);
        }
    }

    /**
     * The first selection opens the action mode; later selections only invalidate it so
     * onPrepareActionMode refreshes the count in the title.
     */
    @Override
    public void onCalculoSelected() {
        if (mActionMode != null) {
            mActionMode.invalidate();
        } else {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCalculoUnSelected() {
        mAdapter.notifyDataSetChanged();
        // While any row stays selected the title is refreshed; once the last one is cleared,
        // select-all is unchecked and the action mode ends.
        if (mAdapter.getSelecteds().size() > 0) {
            mActionMode.invalidate();
        } else {
            mSelectAll.setChecked(false);
            if (mActionMode == null) return;
            mActionMode.finish();
            mActionMode = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onEditCalculo(position);
    }

    /**
     * Shows the loading view, then returns the product code (as int) and id of the tapped
     * calculation with RESULT_OK and finishes the activity.
     */
    @Override
    public void onEditCalculo(int position) {
        mLoad.setVisibility(View.VISIBLE);
        Proposta calculo = mAdapter.getItem(position);
        Intent it = new Intent();
        it.putExtra(CONSULTA_CD_PRODUTO, calculo.getCdProduto().intValue());
        it.putExtra(CONSULTA_ID_CALCULO, calculo.getId());
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }

    /**
     * Builds the observer for a permission prompt. Each subscription goes into mDisposables so
     * onStop can cancel it, and each emission starts PDFBackgroundService for the item at the
     * given position with the flag set to true.
     */
    private SimpleObserver<PermissionPack> sendCalculoObserver(final int position) {
        return new SimpleObserver<PermissionPack>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(PermissionPack value) {
                getActivity().startService(
                        PDFBackgroundService
                                .newIntent(getContext(), mAdapter.getItem(position), true));
            }
        };
    }

    @Override
    public void onSendCalculo(int position) {
        // The position is stored before prompting, so if the activity is recreated during the
        // prompt, onStart can continue with the same row.
        mState.mPosition = position;
        mPermPrompt.promptPermissions(PERM_WRITE_EXTERNAL_PDF, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                .subscribe(sendCalculoObserver(position));
    }

    @Override
    public void onStop() {
        super.onStop();
        // A disposed CompositeDisposable disposes anything added later, so a new one is created
        // for the subscriptions made in the next onStart.
        mDisposables.dispose();
        mDisposables.clear();
        mDisposables = new CompositeDisposable();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a prompt that was interrupted, for example by recreation, using the position
        // saved in State; -1 when nothing was pending.
        mPermPrompt.continuePromptPermissions(PERM_WRITE_EXTERNAL_PDF, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                .subscribe(sendCalculoObserver(mState.mPosition));
    }

    /**
     * Receives the delete result: a failure shows its message in a toast, and success resets the
     * selection UI and reloads the list.
     */
    private PropostaExecCallback callbackPropostaExec = new PropostaExecCallback() {

        @Override
        public void onFailExec(String failMessage) {
            Toast.makeText(ConsultaCalculoFragment.this.getActivity(), failMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinishExec(Boolean moveToTop) {
            mLoad.setVisibility(View.INVISIBLE);
            mSelectAll.setChecked(false);
            if (mActionMode != null){
                mActionMode.finish();
            }
            mAdapter.clearSelects();
            refreshCalculos();
        }
    };

    private ActionMode.Callback mActionModeCallback = new android.support.v7.view.ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
            MenuInflater mi = mode.getMenuInflater();
            mi.inflate(R.menu.consulta_calc, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
            // The title shows the current selection count, for example "3 " followed by the
            // selecteds string.
            mode.setTitle(mAdapter.getSelecteds().size() + " " + getString(R.string.selecteds));
            return false;
        }

        @Override
        public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete: {
                    AlertConfirmDialog alert = new AlertConfirmDialog(getActivity(), getString(R.string.confirm_delete_calc),
                            getString(R.string.seguros_unimed), getString(R.string.button_cancelar), getString(R.string.button_delete), new AlertConfirmDialog.AlertConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // The selection map's values are the ids to delete, copied in index
                            // order into the array passed to AsyncDeleteProposta.
                            SparseArray<Long> arr = mAdapter.getSelecteds();
                            Long[] idsProposta = new Long[arr.size()];

                            for (int i = 0; i < arr.size(); i++) {
                                idsProposta[i] = arr.valueAt(i);
                            }
                            new AsyncDeleteProposta(getActivity(), callbackPropostaExec).execute(idsProposta);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    alert.show();
                    return true;
                }
                default:
                    break;
            }
            return false;
        }

        // Runs whenever the mode closes, including when the user dismisses it, so selection and
        // the select-all box are reset here as well.
        @Override
        public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
            mActionMode = null;
            mAdapter.clearSelects();
            mSelectAll.setChecked(false);
        }
    };

    /**
     * Maps the display product name to the filter value. One name is known and maps to itself;
     * every other input returns null.
     */
    private String mapFiltroProduto(String nomeAmigavel) {
        final HashMap<String, String> nomesAmigaveis = new HashMap<String, String>() {
            {
                put("VG/SERIT + AP", "VG/SERIT + AP");
            }
        };

        return nomesAmigaveis.get(nomeAmigavel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
