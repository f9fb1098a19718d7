/*
 * Shows the text that ExceptionLogger.readLog returns under a toolbar titled by hand, with a
 * placeholder when the log is empty.
 */
package br.com.garvizo.view.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.util.ExceptionLogger;

/**
 * Log de Erros (test builds only): shows the exceptions that ExceptionLogger recorded.
 */
public class ErrorLogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_log);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(null);
        ((TextView) toolbar.findViewById(R.id.titleTextView)).setText("Log de Erros");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so errors recorded while the screen was hidden show on
        // return; readLog must not return null, since isEmpty is called on it.
        String log = ExceptionLogger.readLog(this);
        ((TextView) findViewById(R.id.errorLogTextView))
                .setText(log.isEmpty() ? "Nenhum erro registrado." : log);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen directly, without going through onBackPressed.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
