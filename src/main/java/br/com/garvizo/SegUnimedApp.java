/*
 * Process-wide Application state. onCreate restores the saved user, starts a Volley request queue,
 * picks the API base URL, asks PDFPropostaStorageService to remove old files and creates the
 * analytics tracker. The user and the URL override share one private SharedPreferences file, which
 * is read at startup and rewritten by the setters with synchronous commits. Broker data is loaded
 * lazily from PropostasDbDao and stamped onto every click and screen event. Per-product models
 * live only in memory: each getter creates an empty one on demand, and each clear method drops it
 * so the next get starts fresh.
 */
package br.com.garvizo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import br.com.garvizo.auth.UserModel;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.model.PrevCorporateModel;
import br.com.garvizo.model.PrevIndividualModel;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.service.PDFPropostaStorageService;
import br.com.garvizo.util.ExceptionLogger;
import br.com.garvizo.util.GoogleAnalyticsHelper;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

public class SegUnimedApp extends Application {
	/**
	 * Preferences file shared by the user JSON and the URL override. The user key is
	 * UserModel.class.toString(), that is "class " plus the qualified class name, so moving or
	 * renaming UserModel orphans a stored login.
	 */
	private static final String SHARED_AUTH = "SharedAuthUnimed";
    /**
     * Static and assigned only in onCreate; the send methods use tracker, so they must not run
     * before the Application is created.
     */
    public static GoogleAnalytics analytics;
	public static Tracker tracker;
    public static final String dropboxAppKey = "YOUR_DROPBOX_API_KEY";
    public static final String dropboxAppSecret = "YOUR_DROPBOX_API_SECRET";

    private RequestQueue requestQueue;
    private UserModel currentUser;
    private Corretor mCorretor;
    private String mUnimedApiUrl;
    private String mProduto;

    /**
     * Package-private, lazily created by their getters and reset to null by the clear methods.
     */
    VGSeritAPModel mVgSeritApModel;
    VidaMulherModel mVidaMulherModel;
    MultiVidaModel mMultiVidaModel;
    VidaPremModel mVidaPremModel;
    GlobalVidaModel mGlobalVidaModel;
    PrevCorporateModel mPrevCorporateModel;
    PrevIndividualModel mPrevIndividualModel;

    public static SegUnimedApp getInstance(Activity activity) {
        return (SegUnimedApp) activity.getApplication();
    }

    /**
     * Works for any Context in this process because getApplicationContext returns the Application
     * object; the cast throws ClassCastException if the running Application is another class.
     */
    public static SegUnimedApp getInstance(Context context) {
        return (SegUnimedApp) context.getApplicationContext();
    }

	@Override
	public void onCreate() {
		super.onCreate();

        CommonData.setsApp(this);

        // Runs before anything can ask isUserAuthenticated, so a stored login survives process
        // restarts.
        loadCurrentUser();
        initRequestQueue();
        registerActivityLifecycleCallbacks(new SegUnimedAppHandler());

        // A URL saved through saveUnimedApiUrl takes precedence; null means none was saved, so the
        // build's default is used.
        mUnimedApiUrl = loadUnimedApiUrl();
        if (mUnimedApiUrl == null) {
            mUnimedApiUrl = BuildConfig.UNIMED_API_URL;
        }

        if(BuildConfig.LOG_SCREEN_ENABLED) {
            //Register the handler that logs uncaught exceptions
            ExceptionLogger.registerExceptionHandler(this);
        }

		// Runs on the main thread at each process start, before analytics is set up.
		PDFPropostaStorageService pdfService = new PDFPropostaStorageService();
		pdfService.removeFilesOlderThanFiveDays(this);

        // Get tracker.

        analytics = GoogleAnalytics.getInstance(this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        tracker = analytics.newTracker(R.xml.app_tracker);
	}

    public void sendClickAnalytics(String activity, String categoria, String tag, long operationID){
        // Each event carries the broker code; getCorretor may open the database on its first call.
        final String corretor = getCorretor().getCodCorretor();
        GoogleAnalyticsHelper.enviarClickAnalytics(tracker,
                activity,
                categoria,
                tag,
                operationID,
                corretor);
    }

    public void sendScreenAnalytics(String activityName){
        final String corretor = getCorretor().getCodCorretor();

        GoogleAnalyticsHelper.enviarScreenAnalytics(tracker,
                activityName,
                corretor);
    }

    /**
     * Simulation and emission events are routed by produto. Example: with mIsEmissao false,
     * "Calcular" sends one simulation event and "Confirmar Assinatura" sends none; with mIsEmissao
     * true, "Gravar" sends none, any other label sends one emission event flagged false, and
     * "Confirmar Assinatura" sends two, flagged false then true.
     */
    public void sendValoresAnalytics(String tipoSeguro,
                                     String suCep, String idade,
                                     double renda, String produto,
                                     String cliFuma, int parcelas, boolean mIsEmissao){
        if(mIsEmissao == false) {
            if ("Calcular".equals(produto)
                    || "Gravar".equals(produto)) {
                GoogleAnalyticsHelper.enviarValoresSimulacao(tracker,
                        tipoSeguro,
                        suCep,
                        idade,
                        renda,
                        produto);
            }
        }else{

            if(!"Calcular".equals(produto)
            && !"Gravar".equals(produto)) {
                GoogleAnalyticsHelper.enviarValoresEmissao(tracker,
                        tipoSeguro,
                        suCep,
                        idade,
                        renda,
                        produto,
                        cliFuma,
                        parcelas,
                        false);

                if("Confirmar Assinatura".equals(produto)) {
                    GoogleAnalyticsHelper.enviarValoresEmissao(tracker,
                            tipoSeguro,
                            suCep,
                            idade,
                            renda,
                            produto,
                            cliFuma,
                            parcelas,
                            true);
                }
            }
        }
    }

	/**
	 * MultiDex has to be installed before classes from secondary dex files load, hence at attach
	 * time rather than in onCreate. A RuntimeException is swallowed only when Robolectric is on
	 * the classpath; Class.forName either returns a class or throws, so the null check always
	 * passes.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		boolean isUnitTest = false;
		try {
			MultiDex.install(this);
		} catch (RuntimeException ex) {
			try {
				if (Class.forName("org.robolectric.Robolectric") != null) {
					isUnitTest = true;
				}
			} catch (ClassNotFoundException e) {
				// do nothing.
			}
			if (!isUnitTest) {
				throw ex;
			}
		}
	}

    private void initRequestQueue() {
        // 1024 * 1024 = 1,048,576 bytes of cached responses, kept in the app cache directory.
        Cache cache = new DiskBasedCache(getCacheDir(), 1024 * 1024); // 1MB cap
        Network network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);
        // start launches the dispatcher threads; requests added through getRequestQueue are
        // processed only after this.
        requestQueue.start();
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Leaves currentUser unchanged when nothing is stored. After logOff the stored JSON is the
     * text "null", which Gson reads back as a null user.
     */
    public void loadCurrentUser() {
        SharedPreferences sharedPref = getSharedPreferences(SHARED_AUTH, MODE_PRIVATE);
        String jsonCurrentUser = sharedPref.getString(UserModel.class.toString(), null);
        if(jsonCurrentUser != null) {
            Gson gson = new Gson();
            currentUser = gson.fromJson(jsonCurrentUser, UserModel.class);
        }
    }

    public void saveCurrentUser(UserModel user) {
        SharedPreferences sharedPref = getSharedPreferences(SHARED_AUTH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        String jsonCurrentUser = gson.toJson(user);
        editor.putString(UserModel.class.toString(), jsonCurrentUser);
        // commit writes synchronously, so the user is on disk when this returns.
        editor.commit();
    }

    public String loadUnimedApiUrl() {
        SharedPreferences sharedPref = getSharedPreferences(SHARED_AUTH, MODE_PRIVATE);
        return sharedPref.getString("UnimedApiUrl", null);
    }

    /**
     * Updates the cached field too, so getUnimedApiUrl reflects the change without a restart.
     * Storing null removes the key; getUnimedApiUrl then returns null until the next start, which
     * falls back to the build default.
     */
    public void saveUnimedApiUrl(String unimedApiUrl) {
        SharedPreferences sharedPref = getSharedPreferences(SHARED_AUTH, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String jsonCurrentUser = unimedApiUrl;
        editor.putString("UnimedApiUrl", jsonCurrentUser);
        editor.commit();
        
        mUnimedApiUrl = unimedApiUrl;
    }

    public UserModel getCurrentUser() {
        return currentUser;
    }

    /**
     * Persists on every call, including the null passed by logOff.
     */
    public void setCurrentUser(UserModel currentUser) {
        this.currentUser = currentUser;
        saveCurrentUser(this.currentUser);
    }

    public boolean isUserAuthenticated() {
        return currentUser != null;
    }

    public void logOff() {
        setCurrentUser(null);
    }

    /**
     * Loads from the database only while the cache is null; if the DAO returns null, the next call
     * queries again.
     */
    public Corretor getCorretor() {
        if(mCorretor == null) {
            PropostasDbDao propostasDbDao = new PropostasDbDao(getApplicationContext());
            Corretor corretorRecuperado = propostasDbDao.getCorretor();
            setCorretor(corretorRecuperado);
            propostasDbDao.close();
        }
        return mCorretor;
    }

    public void setCorretor(Corretor corretor) {
        this.mCorretor = corretor;
    }

    /**
     * Same lazy pattern for every product model: get creates an empty model if absent, set
     * replaces it, and clear drops it so the next get returns a new one.
     */
    public VGSeritAPModel getVgSeritApModel() {
        if(mVgSeritApModel == null) {
            mVgSeritApModel = new VGSeritAPModel();
        }
        return mVgSeritApModel;
    }

    public void clearVgSeritApModel() {
        mVgSeritApModel = null;
    }

    public VidaMulherModel getVidaMulherModel() {
        if(mVidaMulherModel == null) {
            mVidaMulherModel = new VidaMulherModel();
        }
        return mVidaMulherModel;
    }

    public void setVidaMulherModel(VidaMulherModel model) {
        mVidaMulherModel = model;
    }


    public void clearVidaMulherModel() {
        mVidaMulherModel = null;
    }

    public MultiVidaModel getMultiVidaModel() {
        if(mMultiVidaModel == null) {
            mMultiVidaModel = new MultiVidaModel();
        }
        return mMultiVidaModel;
    }

    public void setMultiVidaModel(MultiVidaModel model) {
        mMultiVidaModel = model;
    }


    public void clearMultiVidaModel() {
        mMultiVidaModel = null;
    }

    public VidaPremModel getVidaPremModel() {
        if(mVidaPremModel == null) {
            mVidaPremModel = new VidaPremModel();
        }
        return mVidaPremModel;
    }

    public void setVidaPremModel(VidaPremModel model) {
        mVidaPremModel = model;
    }


    public void clearVidaPremModel() {
        mVidaPremModel = null;
    }

    public GlobalVidaModel getGlobalVidaModel() {
        if(mGlobalVidaModel == null) {
            mGlobalVidaModel = new GlobalVidaModel();
        }
        return mGlobalVidaModel;
    }

    public void setGlobalVidaModel(GlobalVidaModel model) {
        mGlobalVidaModel = model;
    }

    public void clearGlobalVidaModel() {
        mGlobalVidaModel = null;
    }

    public PrevCorporateModel getPrevCorporateModel() {
        if(mPrevCorporateModel == null) {
            mPrevCorporateModel = new PrevCorporateModel();
        }
        return mPrevCorporateModel;
    }

    public void setPrevCorporateModel(PrevCorporateModel model) {
        mPrevCorporateModel = model;
    }

    public void clearPrevCorporateModel() {
        mPrevCorporateModel = null;
    }

    public PrevIndividualModel getPrevIndividualModel() {
        if(mPrevIndividualModel == null) {
            mPrevIndividualModel = new PrevIndividualModel();
        }
        return mPrevIndividualModel;
    }

    public void setPrevIndividualModel(PrevIndividualModel model) {
        mPrevIndividualModel = model;
    }

    public void clearPrevIndividualModel() {
        mPrevIndividualModel = null;
    }

    public void setVGSeritAPModel(VGSeritAPModel vgSeritApModel) {
        mVgSeritApModel = vgSeritApModel;
    }

    /**
     * Null or empty falls back to the app_name string resource.
     */
    public String getProduto() {
        if(mProduto == null || mProduto.length() == 0) {
            return getResources().getString(R.string.app_name);
        }
        return mProduto;
    }

    public void setProduto(String produto) {
        mProduto = produto;
    }

    public String getUnimedApiUrl() {
        return mUnimedApiUrl;
    }

    /**
     * Reads a separate preferences file and builds a new Corretor on each call, with empty strings
     * for missing keys; the cached mCorretor is left untouched.
     */
    public Corretor getCorretorLogado(){
        SharedPreferences sharedPref = this.getSharedPreferences(
                getString(R.string.corretor_logado_file_key),
                Context.MODE_PRIVATE);

        sharedPref.edit();
        Corretor newCorretor = new Corretor();

        String loggedUserId =  sharedPref.getString(getString(R.string.logged_user_id_key), "");
        String loggedUserName =  sharedPref.getString(getString(R.string.logged_username_key), "");
        String loggedUserSUSEP = sharedPref.getString(getString(R.string.logged_user_susep_key), "");
        newCorretor.setLoggedUserId(loggedUserId);
        newCorretor.setloggedUserName(loggedUserName);
        newCorretor.setLoggedUserSUSEP(loggedUserSUSEP);

        return newCorretor;
    }
}
