/*
 * Process-wide holder of the current and logged-in broker, the active proposal id and an app
 * reference. The first getInstance call creates the instance and posts TASKS_1 to the static
 * myTasks handler 30 000 ms later, which starts that class's polling loop. The loop reaches the
 * application through app, so app must be set before that delay ends.
 */
package br.com.garvizo;

import android.app.Application;

import br.com.garvizo.model.Corretor;

public class Singleton extends Application {

    private Long idProposta;
    public Application app;

    private static Singleton instance = null;
    private Corretor mCorretorAtual = null;
    private Corretor mCorretorLogado = null;

    protected Singleton() {
    }

    public static Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
            tasks.sendEmptyMessageDelayed(myTasks.TASKS_1, 30000);
        }
        return instance;
    }

    public Corretor getCorretorAtual() {
        return mCorretorAtual;
    }

    public void setCorretorAtual(Corretor mCorretorAtual) {
        this.mCorretorAtual = mCorretorAtual;
    }

    public Corretor getCorretorLogado() {
        return mCorretorLogado;
    }

    public void setCorretorLogado(Corretor mCorretorLogado) {
        this.mCorretorLogado = mCorretorLogado;
    }

    private static myTasks tasks = new myTasks();

    public void setIdProposta(Long idProposta) {
        this.idProposta = idProposta;
    }

    public Long getIdProposta() {
        return idProposta;
    }
}
