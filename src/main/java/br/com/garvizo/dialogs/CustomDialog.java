/*
 * Yes/no/ok dialog over an Activity. Its yes button can log the user off and restart at the login
 * screen. The content view is set only in onCreate, which the Dialog runs when it is first created
 * or shown. init must run after that to find the buttons and message view and register this class
 * as their listener. showButtons and updateMessage use the fields that init fills.
 */
package br.com.garvizo.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.view.activities.LoginActivity;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

    public TextView msg;
    public Activity c;
    public Dialog d;
    public Button yes, no,ok;

    /**
     * When true, the yes button calls logOff on the application object before navigating.
     */
    public boolean deslogar;

    public CustomDialog(Activity a, boolean deslogar) {
        super(a);
        this.c = a;
        this.deslogar = deslogar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_life_menu);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * finishAffinity requires API 16, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Yes dismisses, optionally logs off, and finishes this activity and those below it
            // that share its affinity. It then starts LoginActivity from the finishing activity,
            // so login becomes the remaining screen.
            case R.id.btn_yes:
                this.dismiss();

                if(this.deslogar) {
                    SegUnimedApp app = (SegUnimedApp) c.getApplication();
                    app.logOff();
                }

                c.finishAffinity();

                Intent i2 = new Intent(c, LoginActivity.class);
                c.startActivity(i2);
                break;
            case R.id.btn_no:
                this.dismiss();
                break;
            // btn_ok only dismisses; it does not navigate.
            case R.id.btn_ok:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * msg is null until init runs, so calling this earlier throws.
     */
    public void updateMessage(String message){
        msg.setText(message);
    }


    public void init(){
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        ok = (Button) findViewById(R.id.btn_ok);
        msg = (TextView) findViewById(R.id.msgxx);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * Hides all three buttons first, so a button that is not requested ends up GONE whatever
     * earlier calls did. For example, showButtons(false, false, true) leaves only ok visible.
     */
    public void showButtons(boolean sim,boolean nao,boolean ok){
        this.yes.setVisibility(View.GONE);
        this.no.setVisibility(View.GONE);
        this.ok.setVisibility(View.GONE);

        if(sim){
            this.yes.setVisibility(View.VISIBLE);
        }

        if(nao){
            no.setVisibility(View.VISIBLE);
        }

        if(ok){
            this.ok.setVisibility(View.VISIBLE);
        }
    }
}
