/*
 * Base of the entry forms. configUiObjects sets up the toolbar and must run after the layout
 * holding R.id.toolbar is in place; it then hands over to the subclass's configInputObjects. The
 * click and focus listeners turn an EditText into a picker field: a ScrollSelectionDialog opens,
 * the chosen option is written into the field, and focus moves to the next field. That field's own
 * focus listener then opens its picker, so choices chain through the form.
 */
package br.com.garvizo.view.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.dialogs.ScrollSelectionDialog;

import java.util.ArrayList;

/**
 * Base of the data-entry forms: toolbar with the activity's title and a home arrow that cancels
 * like back, and the list pickers that write the chosen option into a field.
 */
public abstract class FormActivity2 extends BaseActivity {

    /**
     * Lets a form react to a picker closing, for example to enable or fill dependent fields.
     */
    public interface SelectionCallback {
        void onDismiss(EditText editText);
    }

    protected Toolbar mToolbar;

    protected abstract void configInputObjects();

    protected void configUiObjects() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is read before setActionBarTitle calls setTitle(null); read afterwards, it
        // would already be cleared.
        setActionBarTitle(getTitle().toString());
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs last, so subclasses can rely on mToolbar and the action bar being set.
        configInputObjects();
    }

    protected void setActionBarTitle(String title) {
        // The default title is cleared so only the toolbar's titleTextView shows it.
        setTitle(null);
        ((TextView) mToolbar.findViewById(R.id.titleTextView)).setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Set before onBackPressed so the home arrow reports a cancel to the caller.
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected View.OnClickListener getClickListener(final ArrayList<String> options, final String title) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means this listener may only be set on an EditText; any other view
                // throws ClassCastException.
                showSelectDialog(options, title, (EditText) v);
            }
        };
    }

    protected View.OnFocusChangeListener getFocusListener(final ArrayList<String> options, final String title) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the picker; losing it does nothing.
                if (!hasFocus) return;
                showSelectDialog(options, title, (EditText) v);
            }
        };
    }

    protected void showSelectDialog(ArrayList<String> options, String title, EditText editText) {
        showSelectDialog(options, title, editText, null);
    }

    /**
     * The callback runs on every dismiss, whether or not an option was chosen.
     */
    protected void showSelectDialog(ArrayList<String> options, String title, final EditText editText,
                                    final SelectionCallback callback) {
        final ScrollSelectionDialog dialog = new ScrollSelectionDialog(this, options, title);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // An empty selection means the dialog closed without a choice; the field then
                // keeps its text, and getSelectedItem must not be null.
                boolean chosen = !dialog.getSelectedItem().isEmpty();
                if (chosen) {
                    editText.setText(dialog.getSelectedItem());
                }
                if (callback != null) {
                    callback.onDismiss(editText);
                }
                // Without a choice, focus stays put, so a dismissed picker does not push the user
                // on to the next field.
                if (!chosen) return;

                // Focusing the next enabled field opens its own picker, chaining through the form.
                int nextId = editText.getNextFocusDownId();
                if (nextId == View.NO_ID) return;
                View next = findViewById(nextId);
                // A missing or disabled next field ends the chain.
                if (next != null && next.isEnabled()) {
                    next.requestFocus();
                }
            }
        });
        dialog.show();
    }
}
