/*
 * Runs the app's main drawer screen, where the left pane shows a stack of menu lists and the
 * centre holds the chosen product fragment. A click on a drawer row goes through onItemClick to
 * navTo. navTo then does one of three things: it pushes a submenu onto menu_stack and redraws the
 * list, it starts another activity, or it swaps a fragment into the content area. Results from
 * launched activities come back through onActivityResult, which usually calls navTo again. Dropbox
 * backup and restore run after a confirm dialog, and an OAuth round trip, when needed, is finished
 * by flags that onResume reads. The date and search dialog callbacks fill the shared args bundle
 * and rebuild the proposal transmission fragment.
 */
package br.com.garvizo.view.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvizo.BuildConfig;
import br.com.garvizo.MenuItem;
import br.com.garvizo.MenuItem.ItemType;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.Singleton;
import br.com.garvizo.adapter.MenuAdapter;
import br.com.garvizo.async.AsyncRestoreBackup;
import br.com.garvizo.async.AsyncSaveBackup;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertCorretorFragment;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogSearchCalculoFragment;
import br.com.garvizo.dialogs.DialogSearchDatesFragment;
import br.com.garvizo.fragments.TabHostFragment2;
import br.com.garvizo.fragments.TransmitirPropostaFragment;
import br.com.garvizo.interfaces.DialogBundleCallback;
import br.com.garvizo.interfaces.DialogConfirmCallback;
import br.com.garvizo.interfaces.DialogDatesCallback;
import br.com.garvizo.interfaces.OnBackPressedListener;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.service.DropboxClient;
import br.com.garvizo.service.DropboxService;
import br.com.garvizo.update.UpdateManager;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.coletivo.globalvida.GlobalVidaTabHostFragment;
import br.com.garvizo.vida.coletivo.multivida.MultiVidaTabHostFragment;
import br.com.garvizo.vida.individual.mulher.emis.IndvMulherEmisTabHostFragment;
import br.com.garvizo.vida.individual.mulher.simul.IndvMulherSimulTabHostFragment;
import br.com.garvizo.vida.individual.vgseritap.emis.EmisIndVgSeritAPTabHostFragment;
import br.com.garvizo.vida.individual.vgseritap.simul.SimulIndVgSeritAPTabHostFragment;
import br.com.garvizo.vida.individual.vidapremiavel.emis.VidaPremEmisTabHostFragment;
import br.com.garvizo.vida.individual.vidapremiavel.simul.VidaPremSimulTabHostFragment;

import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Hosts the drawer menu and the product screens. Its own onItemClick handles drawer rows, and it
 * receives both search dialog callbacks, so dialogs opened from the options menu report straight
 * back here.
 */
@SuppressWarnings("ALL")
public class MainActivity extends BaseActivity implements OnItemClickListener,
        DialogDatesCallback, DialogBundleCallback {

    /**
     * Request code that onActivityResult answers by reopening ConsultaCalculoActivity. It returns
     * early, so the title reset at the end does not run.
     */
    private static final int REQUEST_DPS = 200;
    /**
     * Request code that onActivityResult answers by opening the transmission fragment. onCreate
     * also reads an int from the launch extras under this name and replays it through
     * onActivityResult.
     */
    private static final int REQUEST_TRANSMISSAO = 201;
    public ImageView mLogo;
    /**
     * Shared by both consultation activities (menu ids 60 and 33). An OK result carries a product
     * code and a calculation id, which navTo turns into a screen.
     */
    private static final int REQUEST_CONSULTA = 1;
    /**
     * Login request code. An OK result starts an update check. Because the value is 0, it is also
     * what onCreate reads when the launch extras lack the transmission key.
     */
    private static final int REQUEST_LOGIN = 0;
    /**
     * Root menu list. It is the first element of menu_stack, and menuStepBack never removes it.
     */
    private ArrayList<MenuItem> items_main_menu_items;
    private ArrayList<MenuItem> items_vida;
    private ArrayList<MenuItem> items_sim_vida;
    private ArrayList<MenuItem> items_sim_vida_individual;
    private ArrayList<MenuItem> items_sim_vida_coletivo;
    private ArrayList<MenuItem> items_vida_emissao;
    private ArrayList<MenuItem> items_proposta;
    private ArrayList<MenuItem> items_previdencia;
    private ArrayList<MenuItem> items_previdencia_individual;
    private ArrayList<MenuItem> items_previdencia_corporate;
    private ArrayList<MenuItem> items_backup;
    protected OnBackPressedListener onBackPressedListener;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private Toolbar mToolbar;
    /**
     * Drawer navigation stack. Only the last list is shown. Submenu ids push a list, and id 0 pops
     * one, but never below the root.
     */
    private Vector<ArrayList<MenuItem>> menu_stack;
    private ListView mList;
    private DrawerLayout mDrawerLayout;
    private static final int DIALOG_BACKUP = 145;
    private static final int DIALOG_RESTORE = 144;
    /**
     * Fragment tag for the non-cancelable dialog shown when no broker is registered.
     */
    private static final String DIALOG_NEED_CORRETOR = "DIALOG_NEED_CORRETOR";
    private static final String DIALOG_SEARCH_DATES = "DIALOG_SEARCH_DATES";
    private static final String DIALOG_SEARCH_CALC = "DIALOG_SEARCH_CALC";
    /**
     * Set when a backup needs Dropbox sign-in first. onResume starts the backup once the user
     * comes back and then clears the flag.
     */
    private boolean executaBackup = false;
    /**
     * Same role as executaBackup, but for restore.
     */
    private boolean executaRestore = false;
    private MainActivity mainActivity;
    /**
     * Filter bundle shared by both search dialogs and refreshList. The confirmDialog methods clear
     * and refill it before each rebuild.
     */
    private Bundle args;
    /**
     * Kept so the date callback can dismiss the dialog only after a valid range is accepted.
     */
    private DialogSearchDatesFragment dialogSearch;
    /**
     * Id of the last destination passed to navTo. getNavId returns it cast to int.
     */
    private long mNavId;
    /**
     * True when the launch intent carried FalhaAuth. onCreate then jumps straight to the
     * transmission screen.
     */
    private Boolean falhaAuth;
    // Variáveis para DropBox
    private String ACCESS_TOKEN;
    private DropboxService dbxService;
    /**
     * Request code checked in onActivityResult. A result other than OK shows a link-failure toast.
     */
    static final int REQUEST_LINK_TO_DBX = 6;

    /**
     * Order matters here: the menus must exist before the list adapter, the drawer view before
     * setup, and the session check must happen before any routing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application on the singleton before anything else that may read it runs.
        Singleton.getInstance().app = getApplication();
        args = new Bundle();
        SegUnimedApp.getInstance(this).sendScreenAnalytics("Principal");
        setContentView(R.layout.activity_main);
        this.mLogo = findViewById(R.id.main_logo);
        SegUnimedApp app = SegUnimedApp.getInstance(this);
        // Creates menu_stack. updateAdapter reads its last element, so this call must come first.
        fillMenuArrays();
        mList = findViewById(R.id.left_pane);
        mList.setOnItemClickListener(this);
        updateAdapter();
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setup();
        mainActivity = this;
        // Signed-in path. Routing and update checks happen only when checkCorretor passes.
        // Otherwise its dialog is already on screen.
        if (app.isUserAuthenticated()) {
            if (checkCorretor()) {
                // A first sync forces an update check. Otherwise a check runs only when
                // getLastSync is above 7, and that check passes a second argument of true.
                if (UpdateManager.getInstance(this).isFirstSync())
                    UpdateManager.getInstance(this).checkForUpdate(true, false);
                else if (UpdateManager.getInstance(this).getLastSync() > 7)
                    UpdateManager.getInstance(this).checkForUpdate(true, true);
                // Replays the launch request through onActivityResult with the request as both
                // codes. Example: 201 leads to navTo(32, false). A missing key gives 0, which
                // matches no request branch; since resultCode is also 0, only the title reset
                // runs.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    int request = bundle.getInt("REQUEST_TRANSMISSAO");
                    onActivityResult(request, request, new Intent());
                }
            }
        } else {
            // Without a session the login screen opens. Its OK result comes back as REQUEST_LOGIN
            // and triggers an update check.
            startActivityForResult(new Intent(this, LoginActivity.class),
                    REQUEST_LOGIN);
        }
        falhaAuth = getIntent().getBooleanExtra("FalhaAuth", false);
        if (falhaAuth) {
            // Opens the transmission fragment with the drawer closed. This runs whether or not the
            // user is signed in.
            navTo(32, false);
        }
    }

    /**
     * The product name is set on every drawer click and every fragment switch. The toolbar shows
     * it only when it matches one of the listed product names; anything else falls back to the
     * default title string.
     */
    @Override
    public void onStart() {
        super.onStart();
        String produto = ((SegUnimedApp) getApplication()).getProduto();
        if (produto.equals("VG/SERIT + AP") || produto.equals("Mulher") || produto.equals("Vida Premiável") || produto.equals("Multi Vida") || produto.equals("Global Vida") || produto.equals("Transmissão de Proposta")) {
            setActionBarTitle(produto);
        } else {
            setActionBarTitle(getString(R.string.seguros_unimed));
        }
        getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        getActionBarDrawerToggle().syncState();
    }

    public ActionBarDrawerToggle getmActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    /**
     * Builds the drawer toggle. It rebuilds the options menu on each open and close, so the menu
     * can match the drawer state.
     */
    public void setup() {
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(
                R.color.primary_dark));
        this.mActionBarDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        // syncState is posted to the drawer's queue so the indicator is synced after the view has
        // been laid out, not while onCreate is still running.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mList);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mList);
    }

    /**
     * Picks up work left pending by the OAuth redirect. Each flag is cleared right after its task
     * starts, so a later resume does not repeat it.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.mLogo.setVisibility(View.VISIBLE);
        if (executaRestore) {
            asyncExecutaDropboxRestore();
            executaRestore = false;
        }
        if (executaBackup) {
            asyncExecutaDropboxBackup();
            executaBackup = false;
        }
    }

    /**
     * Returns true when the stored broker has a non-empty code, or when getLastSync is 7 or more.
     * In that case it first pops the whole fragment back stack. Otherwise it shows a dialog that
     * cannot be dismissed by back or an outside touch, whose confirm goes to the broker
     * registration (id 7), and returns false so callers stop.
     */
    @SuppressWarnings({"MethodMayBeStatic", "ConstantConditions"})
    private boolean checkCorretor() {
        Corretor corretor = ((SegUnimedApp) getApplication()).getCorretor();
        if ((corretor != null && !Util.isEmpty(corretor.getCodCorretor(), true)) || UpdateManager.getInstance(this).getLastSync() >= 7) {
            FragmentManager fm1 = getSupportFragmentManager();
            while (fm1.getBackStackEntryCount() != 0)
                fm1.popBackStackImmediate();
            return true;
        }

        FragmentManager fm = getSupportFragmentManager();
        AlertCorretorFragment dialog = AlertCorretorFragment.newInstance(
                new DialogConfirmCallback() {

                    @Override
                    public void confirmDialog(int requestCode) {
                        navTo(7, false);
                    }

                    @Override
                    public void cancelDialog(int requestCode) {

                    }
                });
        dialog.setCancelable(false);
        dialog.show(fm, DIALOG_NEED_CORRETOR);
        return false;
    }

    /**
     * Builds every menu list. Each submenu starts with id 0 so its first row pops the stack. The
     * ids are the destination codes that navTo switches on.
     */
    private void fillMenuArrays() {

        items_main_menu_items = new ArrayList<MenuItem>();
        items_main_menu_items.add(new MenuItem(1, "Vida", "Individual",
                ItemType.ITEM_MULTI_LINE_LINK));
        items_main_menu_items.add(new MenuItem(60, "Consulta",
                "Consulta de Cálculos", ItemType.ITEM_MULTI_LINE));
        items_main_menu_items.add(new MenuItem(6, "Backup",
                "Salvar e Recuperar backup", ItemType.ITEM_MULTI_LINE));
        items_main_menu_items.add(new MenuItem(7, "Cadastro", "Corretor",
                ItemType.ITEM_MULTI_LINE));
        items_main_menu_items.add(new MenuItem(8, "Atualização",
                "Atualizar Base de Dados", ItemType.ITEM_MULTI_LINE));
        items_main_menu_items.add(new MenuItem(99, "Sair", "Encerrar Sessão",
                ItemType.ITEM_MULTI_LINE));
        // The error log entry is added only in builds where this BuildConfig flag is true.
        if (BuildConfig.LOG_SCREEN_ENABLED) {
            items_main_menu_items.add(new MenuItem(100007, "Log de Erros",
                    "Visível somente para testes",
                    ItemType.ITEM_MULTI_LINE));
        }
        items_vida = new ArrayList<MenuItem>();
        items_vida.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_vida.add(new MenuItem(500, "Simulação", "Individual",
                ItemType.ITEM_MULTI_LINE_LINK));
        items_vida.add(new MenuItem(501, "Emissão", "Individual",
                ItemType.ITEM_MULTI_LINE_LINK));
        items_vida.add(new MenuItem(502, "Propostas",
                "Obter Número, Transmissão e Propostas por Situação",
                ItemType.ITEM_MULTI_LINE_LINK));

        items_sim_vida = new ArrayList<MenuItem>();
        items_sim_vida.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_sim_vida.add(new MenuItem(10, "Individual", "VG/SERIT + AP",
                ItemType.ITEM_MULTI_LINE_LINK));

        items_sim_vida_individual = new ArrayList<MenuItem>();
        items_sim_vida_individual.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_sim_vida_individual.add(new MenuItem(100, "VG/SERIT + AP", ItemType.ITEM_SINGLE_LINE));


        items_sim_vida_coletivo = new ArrayList<MenuItem>();
        items_sim_vida_coletivo.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_sim_vida_coletivo.add(new MenuItem(110, "Multi Vida", ItemType.ITEM_SINGLE_LINE));
        items_sim_vida_coletivo.add(new MenuItem(111, "Global Vida", ItemType.ITEM_SINGLE_LINE));

        items_vida_emissao = new ArrayList<MenuItem>();
        items_vida_emissao.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_vida_emissao.add(new MenuItem(20, "VG/SERIT + AP", ItemType.ITEM_SINGLE_LINE));

        items_proposta = new ArrayList<MenuItem>();
        items_proposta.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_proposta.add(new MenuItem(31, "Obter Número de Proposta",
                ItemType.ITEM_SINGLE_LINE_NEW));
        items_proposta.add(new MenuItem(32, "Transmissão de Proposta",
                ItemType.ITEM_SINGLE_LINE_NEW));
        items_proposta.add(new MenuItem(33, "Propostas por Situação",
                ItemType.ITEM_SINGLE_LINE_NEW));

        items_previdencia = new ArrayList<MenuItem>();
        items_previdencia.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_previdencia.add(new MenuItem(40, "Individual",
                "UNI + PREV PGBL, VGBL, Educação", ItemType.ITEM_MULTI_LINE_LINK));
        items_previdencia.add(new MenuItem(41, "Coletivo",
                "UNI + PREV PGBL, VGBL, Educação", ItemType.ITEM_MULTI_LINE_LINK));

        items_previdencia_individual = new ArrayList<MenuItem>();
        items_previdencia_individual.add(new MenuItem(0, "Voltar",
                ItemType.ITEM_RETURN));
        items_previdencia_individual.add(new MenuItem(401,
                "UNI + PREV PGBL", ItemType.ITEM_SINGLE_LINE));
        items_previdencia_individual.add(new MenuItem(402,
                "UNI + PREV VGBL", ItemType.ITEM_SINGLE_LINE));
        items_previdencia_individual.add(new MenuItem(403,
                "UNI + PREV PGBL EDUCAÇÃO", ItemType.ITEM_SINGLE_LINE));
        items_previdencia_individual.add(new MenuItem(404,
                "UNI + PREV VGBL EDUCAÇÃO", ItemType.ITEM_SINGLE_LINE));

        items_previdencia_corporate = new ArrayList<MenuItem>();
        items_previdencia_corporate.add(new MenuItem(0, "Voltar",
                ItemType.ITEM_RETURN));
        items_previdencia_corporate.add(new MenuItem(411,
                "UNI + PREV PGBL", ItemType.ITEM_SINGLE_LINE));
        items_previdencia_corporate.add(new MenuItem(412,
                "UNI + PREV VGBL", ItemType.ITEM_SINGLE_LINE));
        items_previdencia_corporate.add(new MenuItem(413,
                "UNI + PREV PGBL EDUCAÇÃO", ItemType.ITEM_SINGLE_LINE));
        items_previdencia_corporate.add(new MenuItem(414,
                "UNI + PREV VGBL EDUCAÇÃO", ItemType.ITEM_SINGLE_LINE));

        items_backup = new ArrayList<>();
        items_backup.add(new MenuItem(0, "Voltar", ItemType.ITEM_RETURN));
        items_backup.add(new MenuItem(901, "Salvar", ItemType.ITEM_SINGLE_LINE_NEW));
        items_backup.add(new MenuItem(902, "Restaurar", ItemType.ITEM_SINGLE_LINE_NEW));

        // Starts the stack with only the root menu, so the drawer opens on the main list.
        menu_stack = new Vector<ArrayList<MenuItem>>();
        menu_stack.add(items_main_menu_items);
    }

    /**
     * Reads the row from whichever list is currently on top of the stack. Ids 902, 6 and 0
     * (restore, the backup menu, and back) skip the broker check; every other id is blocked until
     * checkCorretor passes. The row's main text becomes the product name before navigating.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ArrayList<MenuItem> adapter = menu_stack.lastElement();
        int navId = adapter.get(position).getId();
        if (navId != 902 && navId != 6 && navId != 0) {
            if (!checkCorretor())
                return;
        }
        ((SegUnimedApp) getApplication()).setProduto(adapter.get(position)
                .getMainText());
        navTo(navId, true);
    }

    /**
     * When menuClick is true the drawer stays open, so submenus can be browsed. Otherwise it
     * closes. Cases that push or pop a list, and the backup cases, leave fragment null, so the
     * list is redrawn at the end. Cases that start an activity return early. Fragment cases go on
     * to the replacement step at the end.
     */
    public void navTo(int destinationId, boolean menuClick, long idCalculo) {
        if (menuClick) {
            openDrawer();
        } else {
            closeDrawer();
        }
        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
        // Recorded before the switch, so even ids that return early, such as 8 or 99, become the
        // current nav id.
        mNavId = destinationId;
        switch (destinationId) {
            case 0:
                menuStepBack();
                break;

            case 1:
                menu_stack.add(items_vida);
                break;

            case 6:
                menu_stack.add(items_backup);
                break;

            case 7:
                startActivity(new Intent(this, CadastroCorretorActivity.class));
                // Removes the content fragment so the area is empty when the started activity
                // finishes.
                cleanFragment(fm);
                return;

            case 8:
                // The update runs in place. The early return skips the list redraw.
                UpdateManager.getInstance(this).checkForUpdate(true, true);
                return;

            case 10:
                menu_stack.add(items_sim_vida_individual);
                break;

            case 11:
                menu_stack.add(items_sim_vida_coletivo);
                break;

            case 20:
                // The product model is cleared only on a drawer click. A call from a consultation
                // result passes false, so the model is not cleared before the fragment loads its
                // calculation.
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearVgSeritApModel();
                fragment = new EmisIndVgSeritAPTabHostFragment();
                break;
            case 21:
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearVidaMulherModel();
                fragment = new IndvMulherEmisTabHostFragment();
                break;
            case 22:
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearVidaPremModel();
                fragment = new VidaPremEmisTabHostFragment();
                break;


            case 31:
                startActivity(new Intent(this, ObterNumPropostaActivity.class));
                cleanFragment(fm);
                return;

            case 32:
                fragment = new TransmitirPropostaFragment();
                break;

            case 33:
                startActivityForResult(new Intent(this,
                        ConsultaSitPropostaActivity.class), REQUEST_CONSULTA);
                cleanFragment(fm);
                return;

            case 40:
                menu_stack.add(items_previdencia_individual);
                break;

            case 41:
                menu_stack.add(items_previdencia_corporate);
                break;

            case 60:
                startActivityForResult(new Intent(this,
                        ConsultaCalculoActivity.class), REQUEST_CONSULTA);
                cleanFragment(fm);
                return;

            case 99:
                // Shows the exit dialog with logout enabled. The early return leaves the drawer
                // list unchanged.
                showCustomDialog(true);
                return;

            case 100:
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearVgSeritApModel();
                fragment = new SimulIndVgSeritAPTabHostFragment();
                break;
            case 101:
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearVidaMulherModel();
                fragment = new IndvMulherSimulTabHostFragment();
                break;
            case 102:
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearVidaPremModel();
                fragment = new VidaPremSimulTabHostFragment();
                break;


            case 110:
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearMultiVidaModel();
                fragment = new MultiVidaTabHostFragment();
                break;

            case 111:
                if (menuClick)
                    ((SegUnimedApp) getApplication()).clearGlobalVidaModel();
                fragment = new GlobalVidaTabHostFragment();
                break;

            case 500:
                menu_stack.add(items_sim_vida);
                break;

            case 501:
                menu_stack.add(items_vida_emissao);
                break;


            case 502:
                menu_stack.add(items_proposta);
                break;

            case 901:
                if (checkDropBoxAccount())
                    saveBackup();
                break;

            case 902:
                if (checkDropBoxAccount())
                    restoreBackup();
                break;

            case 100007:
                startActivity(new Intent(this, ErrorLogActivity.class));
                break;
        }

        // A null fragment means only the menu changed, or nothing did, so the drawer list is
        // rebuilt from the top of the stack.
        if (fragment == null)
            updateAdapter();
        else {
            closeDrawer();
            // Passes the calculation id to the fragment under cd_calculo, but only when it is
            // positive. The two-argument overload passes 0 and so adds no bundle. Example:
            // navTo(100, false, 42) opens the simulation fragment with cd_calculo 42.
            if (idCalculo > 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("cd_calculo", idCalculo);
                fragment.setArguments(bundle);
            }

            // The title comes from the fragment. The transmission screen has its own type, and
            // every other case here is read through TabHostFragment2.
            if (destinationId == 32) { // Transmissão de Proposta
                setActionBarTitle(((TransmitirPropostaFragment) fragment).getTitle());
            } else {
                setActionBarTitle(((TabHostFragment2) fragment).getTitle());
            }
            ((SegUnimedApp) getApplication()).setProduto(getActionBarTitle());
            // update the main content by replacing fragments
            fm.beginTransaction().replace(R.id.content, fragment, "fragment")
                    .commit();
        }
    }

    /**
     * Needs an active network. On confirm with no stored token, it starts Dropbox OAuth and sets
     * the flag so onResume runs the backup on return. With a token, the backup starts at once.
     */
    private void saveBackup() {
        if (this.isNetworkAvailable()) {
            AlertConfirmDialog alert = new AlertConfirmDialog(
                    this,
                    this.getString(R.string.msg_dialog_backup_text),
                    this.getString(R.string.seguros_unimed),
                    this.getString(R.string.button_cancelar),
                    this.getString(R.string.action_backup),
                    new AlertConfirmDialog.AlertConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            if (!tokenExists()) {
                                Auth.startOAuth2Authentication(MainActivity.this, getString(R.string.APP_KEY));
                                executaBackup = true;
                            } else {
                                asyncExecutaDropboxBackup();
                                executaBackup = false;
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            alert.show();
        } else {
            this.showMessage("Falha na conexão com o Dropbox.", false);
        }
    }

    /**
     * Mirror of saveBackup for restore. Without a token the work waits for onResume through
     * executaRestore.
     */
    private void restoreBackup() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (this.isNetworkAvailable()) {
            AlertConfirmDialog alert = new AlertConfirmDialog(
                    this,
                    this.getString(R.string.msg_dialog_restore_text),
                    this.getString(R.string.seguros_unimed),
                    this.getString(R.string.button_cancelar),
                    this.getString(R.string.action_restore),
                    new AlertConfirmDialog.AlertConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            if (!tokenExists()) {
                                Auth.startOAuth2Authentication(MainActivity.this, getString(R.string.APP_KEY));
                                executaRestore = true;
                            } else {
                                asyncExecutaDropboxRestore();
                                executaRestore = false;
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            alert.show();

        } else
            this.showMessage("Falha na conexão com o Dropbox.", false);
    }

    /**
     * Looks up the fragment currently in the content container and removes it if there is one.
     */
    private void cleanFragment(FragmentManager fm) {
        Fragment f = fm.findFragmentById(R.id.content);
        if (f != null)
            fm.beginTransaction().remove(f).commit();
    }

    /**
     * Navigation without a calculation id. The 0 passed here makes navTo skip the argument bundle.
     */
    public void navTo(int destinationId, boolean menuClick) {
        navTo(destinationId, menuClick, 0);
    }

    /**
     * Pops the top list only when more than one list is stacked. Example: size 3 becomes 2, while
     * size 1 stays as it is, so back on the root is a no-op.
     */
    private void menuStepBack() {
        if (menu_stack.size() > 1)
            menu_stack.remove(menu_stack.size() - 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home button first steps a tabbed screen back one tab, and only on the first tab does it
     * toggle the drawer. The date and search actions open dialogs that share args and report back
     * through the confirmDialog overloads.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean openMenu = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                List<Fragment> fgs = mainActivity.getSupportFragmentManager()
                        .getFragments();
                // Looks only at the first fragment in the manager's list.
                if (fgs != null && fgs.size() > 0 && fgs.get(0) != null) {
                    if (fgs.get(0) instanceof TransmitirPropostaFragment) {
                        TransmitirPropostaFragment f = (TransmitirPropostaFragment) fgs.get(0);
                        int tab = f.getCurrentSelectedTab();
                        // Example: on tab 2 this moves to tab 1 and clears openMenu, so the drawer
                        // is closed instead of opened.
                        if (tab > 0) {
                            f.gotToAba(tab - 1);
                            openMenu = false;
                        }
                    } else {
                        // Hides the soft keyboard before changing tabs on the product screens.
                        View view = this.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        TabHostFragment2 f = (TabHostFragment2) fgs.get(0);
                        int tab = f.getCurrentSelectedTab();
                        if (tab > 0) {
                            f.goToAba(tab - 1);
                            openMenu = false;
                        }
                    }
                }

                // Closes the drawer if a tab step happened or the drawer is already open;
                // otherwise opens it.
                if ((!openMenu) || (mDrawerLayout.isDrawerOpen(Gravity.START)))
                    closeDrawer();
                else
                    openDrawer();

                break;

            case R.id.action_date:
                dialogSearch = DialogSearchDatesFragment.newInstance(this, args);
                dialogSearch.show(getSupportFragmentManager(),
                        DIALOG_SEARCH_DATES);
                return true;

            case R.id.action_search:
                DialogSearchCalculoFragment dialog = DialogSearchCalculoFragment.newInstance(this, args);
                dialog.show(getSupportFragmentManager(), DIALOG_SEARCH_CALC);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter from the current top list on every call instead of updating the old
     * one.
     */
    private void updateAdapter() {
        ArrayList<MenuItem> adapter = menu_stack.lastElement();
        MenuAdapter mAdapter = new MenuAdapter(this, adapter);
        mList.setAdapter(mAdapter);
    }

    /**
     * Installs the default back listener from Listeners on first use, then hands every back press
     * to it.
     */
    public void onBackPressed() {
        if (onBackPressedListener == null)
            setOnBackPressedListener(Listeners.getBackPressedListener(this));
        onBackPressedListener.doBack();
    }

    public int getNavId() {
        return (int) mNavId;
    }

    /**
     * Handles results in order: login triggers an update, consultation opens the chosen screen, a
     * failed Dropbox link shows a toast, DPS reopens the consultation, and transmission opens
     * screen 32. Any cancelled result (code 0) then restores the title.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK)
            UpdateManager.getInstance(this).checkForUpdate(false, true);

        if (requestCode == REQUEST_CONSULTA) {
            if (resultCode == RESULT_OK) {
                // Example: a result with code 100 and id 42 becomes navTo(100, false, 42), which
                // opens the simulation fragment without clearing its model.
                navTo(data.getIntExtra("CONSULTA_CD_PRODUTO", 0), false,
                        data.getLongExtra("CONSULTA_ID_CALCULO", 0));
            }
        } else if (requestCode == REQUEST_LINK_TO_DBX) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_erro_dropbox_link), Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == REQUEST_DPS) {
            startActivityForResult(new Intent(this,
                    ConsultaCalculoActivity.class), REQUEST_CONSULTA);
            return;
        } else if (requestCode == REQUEST_TRANSMISSAO) {
            navTo(32, false);
        }
        // After a cancel, the consultation-of-proposals title is replaced by the default title;
        // any other stored product name is shown again.
        if (resultCode == 0) {
            if (((SegUnimedApp) getApplication()).getProduto().equals(getString(R.string.title_activity_consulta_proposta))) {
                setActionBarTitle(getString(R.string.seguros_unimed));
            } else {
                setActionBarTitle(((SegUnimedApp) getApplication()).getProduto());
            }
        }
    }

    public void setOnBackPressedListener(
            OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * Returns false; the toolbar home press is handled by the android.R.id.home branch of
     * onOptionsItemSelected.
     */
    @Override
    public boolean onNavigateUp() {
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return false;
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    /**
     * Exit dialog that keeps the stored session: the user returns to login without logging off.
     */
    public void showCustomDialog() {
        showCustomDialog(false);
    }

    /**
     * On confirm it optionally logs off, then finishAffinity closes this task's activities before
     * the login screen starts, so back cannot return here.
     */
    public void showCustomDialog(final boolean deslogar) {
        AlertConfirmDialog alert = new AlertConfirmDialog(this,
                "Deseja realmente sair?", getString(R.string.seguros_unimed),
                getString(R.string.no).toUpperCase(),
                getString(R.string.yes).toUpperCase(),
                new AlertConfirmDialog.AlertConfirmDialogCallback() {

                    @Override
                    public void onConfirm() {
                        if (deslogar)
                            ((SegUnimedApp) getApplication()).logOff();
                        finishAffinity();
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        alert.show();
    }

    /**
     * Shows msg in a simple alert under the default title.
     */
    private void showMessage(String msg, boolean closeActivity) {
        AlertDialog alert = new AlertDialog(this, msg,
                getString(R.string.seguros_unimed));
        alert.show();
    }

    /**
     * True only when there is an active network and it reports as connected. No active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    private String getActionBarTitle() {
        return ((TextView) mToolbar.findViewById(R.id.titleTextView)).getText().toString();
    }

    /**
     * The title is held in a custom TextView in the toolbar. setTitle(null) blanks the built-in
     * title so only the custom one is shown.
     */
    private void setActionBarTitle(String title) {
        setTitle(null);
        ((TextView) mToolbar.findViewById(R.id.titleTextView)).setText(title);
    }

    /**
     * Resets the toolbar to the default title string.
     */
    public void setActionBarTitle() {
        setActionBarTitle(getString(R.string.seguros_unimed));
    }

    /**
     * Replaces the content with a new transmission fragment that gets the current filter bundle as
     * its arguments.
     */
    private void refreshList() {
        TransmitirPropostaFragment fragment = TransmitirPropostaFragment
                .newInstance();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, "fragment").commit();
    }

    /**
     * Called by the calculation search dialog. Its bundle replaces the old filters, and the list
     * is rebuilt.
     */
    @Override
    public void confirmDialog(Bundle bundle) {
        this.args.clear();
        this.args.putAll(bundle);
        refreshList();
    }

    /**
     * Validates the date range before filtering. The span check runs first, then the order check,
     * so a reversed range gets a negative day count and is caught by the second check. Example: 1
     * January to 1 August is 212 days, which is over 180, so an alert is shown and the dialog
     * stays open.
     */
    @Override
    public void confirmDialog(Calendar start, Calendar fim) {
        this.args.clear();
        if (start != null && fim != null) {
            DateTime d1 = new DateTime(start.getTime());
            DateTime d2 = new DateTime(fim.getTime());
            int diff = Days.daysBetween(d1, d2).getDays();
            if (diff > 180) {
                AlertDialog alert = new AlertDialog(this,
                        "Intervalo máximo de 6 meses.",
                        getString(R.string.seguros_unimed));
                alert.show();
                return;
            } else if (start.compareTo(fim) > 0) {
                AlertDialog alert = new AlertDialog(this,
                        "A Data Final não pode ser anterior a Data Inicial",
                        getString(R.string.seguros_unimed));
                alert.show();
                return;
            }
            this.args.putLong("ARG_DATE_INI", start.getTimeInMillis());
            this.args.putLong("ARG_DATE_FIN", fim.getTimeInMillis());
            refreshList();
            dialogSearch.dismiss();
        } else if (start == null && fim == null) {
            this.args.putLong("ARG_DATE_INI", 0);
            this.args.putLong("ARG_DATE_FIN", 0);
            refreshList();
            dialogSearch.dismiss();
        } else {
            AlertDialog alert = new AlertDialog(this,
                    "Data Inicial e Data Final devem ser preenchidas.",
                    getString(R.string.seguros_unimed));
            alert.show();
        }
    }

    /**
     * Nothing happens on cancel, so args and the current list stay as they are.
     */
    @Override
    public void cancelDialog() {
    }

    // Métodos para Backups via DropBox
    public boolean tokenExists() {
        // A token counts as present when the access-token key in this private preferences file has
        // any non-null value.
        SharedPreferences prefs = getSharedPreferences(
                "br.com.garvizo.dropboxintegration", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        return (accessToken != null);
    }

    // Get user account info
    protected void getUserAccount() {
        // Skips the lookup when no token was loaded.
        if (ACCESS_TOKEN == null) return;

        // Runs the account lookup in the background. Its result is only logged and has no effect
        // on the backup or restore that called it.
        new UserAccountTask(DropboxClient.getClient(ACCESS_TOKEN), new UserAccountTask.TaskDelegate() {
            @Override
            public void onAccountReceived(FullAccount account) {
                //Print account's info
                Log.d("User data", account.getEmail());
                Log.d("User data", account.getName().getDisplayName());
                Log.d("User data", account.getAccountType().name());
            }

            @Override
            public void onError(Exception error) {
                Log.d("User data", "Error receiving account details.");
            }
        }).execute();
    }

    /**
     * Reads the same preference key as tokenExists and returns null when nothing is stored.
     */
    private String retrieveAccessToken() {
        //check if ACCESS_TOKEN is stored on previous app launches
        SharedPreferences prefs = getSharedPreferences("br.com.garvizo.dropboxintegration", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            Log.d("AccessToken Status", "No token found");
            return null;
        } else {
            //Token exists
            Log.d("AccessToken Status", "Token exists");
            return accessToken;
        }
    }

    /**
     * Loads the token, fires the account lookup, then shows a progress dialog that cannot be
     * cancelled. AsyncSaveBackup's callback dismisses it and shows the returned message.
     */
    private void asyncExecutaDropboxBackup() {
        this.ACCESS_TOKEN = retrieveAccessToken();
        getUserAccount();
        Log.d("MainActivity", "Save Backup: We are on OnConfirm method.");
        final ProgressDialog progress = ProgressDialog.show(this, "Seguros Unimed", "Gerando backup...", false, false);
        Log.d("MainActivity", "Save Backup: We launched the progressDialog on OnConfirm method.");
        AsyncSaveBackup backup = new AsyncSaveBackup(this, new AsyncSaveBackup.SaveBackupCallback() {
            @Override
            public void onFinish(final String msg) {
                progress.dismiss();
                AlertDialog alert = new AlertDialog(MainActivity.this, msg, getString(R.string.seguros_unimed));
                alert.show();
            }
        });
        backup.execute();
    }

    /**
     * Same sequence as the backup method, with AsyncRestoreBackup doing the work.
     */
    private void asyncExecutaDropboxRestore() {
        this.ACCESS_TOKEN = retrieveAccessToken();
        getUserAccount();
        Log.d("MainActivity", "Load Backup: We are on OnConfirm method.");
        final ProgressDialog progress = ProgressDialog.show(this, "Seguros Unimed", "Restaurando backup...", false, false);
        Log.d("MainActivity", "Load Backup: We launched the progressDialog on OnConfirm method.");
        AsyncRestoreBackup restore = new AsyncRestoreBackup(this, new AsyncRestoreBackup.RestoreBackupCallback() {
            @Override
            public void onFinish(final String msg) {
                progress.dismiss();
                AlertDialog alert = new AlertDialog(MainActivity.this, msg, getString(R.string.seguros_unimed));
                alert.show();
            }
        });
        restore.execute();
    }

    private boolean checkDropBoxAccount() {
        return true;
    }

    /**
     * Reads the Dropbox account of the client's token and hands it, or the failure, to the
     * delegate on the main thread.
     */
    static class UserAccountTask extends AsyncTask<Void, Void, FullAccount> {

        /**
         * Callback pair. Exactly one of the two methods is called per task run, from
         * onPostExecute.
         */
        interface TaskDelegate {
            void onAccountReceived(FullAccount account);

            void onError(Exception error);
        }

        private final DbxClientV2 dbxClient;
        private final TaskDelegate delegate;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs the second only
         * after the first has returned.
         */
        private Exception error;

        UserAccountTask(DbxClientV2 dbxClient, TaskDelegate delegate) {
            this.dbxClient = dbxClient;
            this.delegate = delegate;
        }

        /**
         * Only DbxException is caught. A null return marks the failure, and the exception is kept
         * for the delegate.
         */
        @Override
        protected FullAccount doInBackground(Void... params) {
            try {
                return dbxClient.users().getCurrentAccount();
            } catch (DbxException e) {
                error = e;
                return null;
            }
        }

        /**
         * Runs on the main thread. A null account sends the stored exception to onError; otherwise
         * the account goes to onAccountReceived.
         */
        @Override
        protected void onPostExecute(FullAccount account) {
            if (account != null)
                delegate.onAccountReceived(account);
            else
                delegate.onError(error);
        }
    }


}
