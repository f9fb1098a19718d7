/*
 * Builds listeners for form fields: cep fields that resolve an address through
 * AddressHelper.fillAddress and report it via CepCallback, phone fields that warn when the value
 * is too short, a keyboard-forcing listener, date fields that open DatePickerDialog, and a
 * back-press handler routed to the first fragment. Each factory returns a new anonymous listener
 * that holds only its captured arguments. Listeners that cast context to Activity or the view to
 * EditText need those types at run time.
 */
package br.com.garvizo.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DatePickerDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.fragments.TabHostFragment2;
import br.com.garvizo.fragments.TransmitirPropostaFragment;
import br.com.garvizo.interfaces.OnBackPressedListener;
import br.com.garvizo.model.Place;
import br.com.garvizo.view.activities.MainActivity;

import java.util.List;

public class Listeners {

    /**
     * Reads the captured cep EditText, not v, so it can be attached to another field. On focus
     * loss, a value of exactly 9 characters goes through AddressHelper.fillAddress to onPlace, and
     * anything else, empty included, silently calls onClear. On focus gain the keyboard is forced
     * visible, which needs context to be an Activity.
     */
    public static View.OnFocusChangeListener getEnderecoListener(final Context context, final EditText cep, final CepCallback callback) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!cep.getText().toString().isEmpty() ) {

                        if(cep.getText().toString().length() != 9){
                            callback.onClear();
                            return;
                        }

                        callback.onPlace(AddressHelper.fillAddress(context, cep));
                    } else {
                        callback.onClear();
                    }

                } else {
                    ((Activity) context).getWindow().setSoftInputMode(
                            LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }

        };
    }

    /**
     * Like getEnderecoListener, but it checks the EditText that lost focus. A non-empty value that
     * is not 9 characters shows an alert and returns without calling either callback; only an
     * empty field calls onClear.
     */
    public static View.OnFocusChangeListener getCepListener(final Context context, final CepCallback callback) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText cep = (EditText)v;
                    if (!cep.getText().toString().isEmpty()) {
                        if(cep.getText().toString().length() != 9){
                            new AlertDialog(context, "Valor incompleto.", "Seguros Unimed").show();
                            return;
                        }

                        callback.onPlace(AddressHelper.fillAddress(context, cep));
                    } else {
                        callback.onClear();
                    }

                } else {
                    ((Activity) context).getWindow().setSoftInputMode(
                        LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }

        };
    }

    /**
     * On focus loss, a non-empty value shorter than 14 characters triggers an alert; 14 is the
     * length of a masked number such as (11) 9876-5432. The text itself is left as typed.
     */
    public static View.OnFocusChangeListener getTelefoneListener(final Context context) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText telefone = (EditText)v;
                    if (telefone.getText().toString().isEmpty() || telefone.getText().toString().length() <= 0) {
                        return;
                    }

                    if(telefone.getText().toString().length() < 14){
                        new AlertDialog(context, "Valor incompleto.", context.getString(R.string.seguros_unimed)).show();
                        return;
                    }
                }
            }
        };
    }

    /**
     * Same 14-character rule, but pressing OK on the alert moves focus to targetView.
     */
    public static View.OnFocusChangeListener getCelularListener(final Context context, final View targetView) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText telefone = (EditText)v;
                    if (telefone.getText().toString().isEmpty() || telefone.getText().toString().length() <= 0) {
                        return;
                    }

                    if(telefone.getText().toString().length() < 14){
                        AlertDialog alertDialog = new AlertDialog(context, "Valor incompleto.", context.getString(R.string.seguros_unimed), new AlertDialog.AlertDialogListener() {
                            @Override
                            public void onOk() {
                                // Without focusable-in-touch-mode, requestFocus would not take
                                // effect while the device is in touch mode.
                                targetView.setFocusableInTouchMode(true);
                                targetView.requestFocus();
                            }
                        });
                        alertDialog.show();

                        return;
                    }
                }
            }
        };
    }


    public static View.OnFocusChangeListener getForceKeyboardListener(final Context context){
        return new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    return;
                }
                final EditText rawEditText = (EditText)view;
                // Posted to the view's queue so that the keyboard request runs after the focus
                // change has been applied.
                rawEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)
                                context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(rawEditText, InputMethodManager.SHOW_IMPLICIT);

                    }
                });
            }
        };

    }

    /**
     * Each back press is forwarded to notifyBackButtonPressed for this activity.
     */
    public static OnBackPressedListener getBackPressedListener(final MainActivity activity){
        return new OnBackPressedListener() {
            @Override
            public void doBack() {
                notifyBackButtonPressed(activity);
            }
        };
    }

    /**
     * Opens the picker only when the field gains focus, so focus leaving the field never reopens
     * it.
     */
    public static View.OnFocusChangeListener getDatePickerFocusListener(final Context context){
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    return;
                }
                EditText editText = (EditText) v;
                showDatePickerDialog(context, editText);
            }
        };
    }

    /**
     * Opens the picker on every tap, which covers a field that already has focus and so gets no
     * new focus event.
     */
    public static View.OnClickListener getDatePickerClickListener(final Context context){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                showDatePickerDialog(context, editText);
            }
        };
    }

    /**
     * Seeds the dialog with the field's current text and a title from DialogTitles. On dismiss,
     * the chosen date is written back and focus moves to the field named by nextFocusDown.
     */
    private static void showDatePickerDialog(final Context context, final EditText editText) {
        String strData = editText.getText().toString();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, strData);
        final String dialogTitle = DialogTitles.getInstance(context).getTitle(editText).toString();

        datePickerDialog.setDialogTitle(dialogTitle);
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String strData = datePickerDialog.getSelectedDate();
                // An empty selected date leaves the text and focus as they were.
                if (strData.isEmpty()) {
                    return;
                }
                editText.setText(strData);
                int nextFocusId = editText.getNextFocusDownId();
                // -1 is View.NO_ID, meaning no next field is configured.
                if (nextFocusId == -1) return;
                // Walk up the view hierarchy until a parent contains the next field
                boolean breakCycle = false;
                // The next field may sit outside the date field's parent, so ancestors are
                // searched upward one at a time. Reaching a view with no parent, or a parent that
                // is not a View, ends the walk without moving focus.
                View currentView = (View) editText.getParent();
                while (!breakCycle) {
                    if (currentView.getParent() == null) return;
                    View view = currentView.findViewById(nextFocusId);
                    if (view != null) {
                        breakCycle = true;
                    } else if (currentView.getParent() instanceof View) {
                        currentView = (View) currentView.getParent();
                    } else {
                        return;
                    }
                }

                // The cast requires the next field to be an EditText; a disabled field is not
                // focused.
                EditText nextField = (EditText) currentView.findViewById(nextFocusId);
                if (nextField.isEnabled()) {
                    nextField.requestFocus();
                }
            }
        });
        datePickerDialog.show();
    }

    /**
     * Hands the back press to the first fragment in the support FragmentManager. When the list is
     * null, empty or starts with null, finishAffinity closes this activity and those below it in
     * the task that share its affinity.
     */
    private static void notifyBackButtonPressed(MainActivity activity){
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if(null != fragments && fragments.size() > 0 && fragments.get(0) != null){
            if(fragments.get(0) instanceof TransmitirPropostaFragment ){
                ((TransmitirPropostaFragment) fragments.get(0)).notifyBackButtonPressed();
            } else {
                // Any first fragment other than TransmitirPropostaFragment must be a
                // TabHostFragment2, or this cast throws ClassCastException.
                TabHostFragment2 transFragment = (TabHostFragment2) fm.getFragments().get(0);
                transFragment.notifyBackButtonPressed();
            }
        } else {
            activity.finishAffinity();
        }
    }

    /**
     * onPlace receives the AddressHelper.fillAddress result. onClear is called for an empty cep
     * and, in getEnderecoListener, also for one that is not 9 characters.
     */
    public interface CepCallback{
        void onPlace(Place p);
        void onClear();
    }



}
