package br.com.garvizo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fills the forms of a tab host screen (TabDataFragment) the way a broker does: the edit icon of a
 * row starts the form for a result, the form is built from that intent, its fields are typed or
 * picked from their list dialogs, OK finishes it and its result goes back to the host activity.
 * Tests of tab host screens run with {@code @Config(qualifiers = "pt-rBR", shadows =
 * {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})}: the money masks format in the
 * default locale while the checks read pt-BR text, and Robolectric's own TabHost shadow puts no
 * indicator in the TabWidget, whose children the hosts hide by position.
 */
public class FormDriver {

    /** Leaves TabHost to its real code. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private final Activity host;
    private ShadowActivity.IntentForResult started;

    public FormDriver(Activity host) {
        this.host = host;
    }

    /** Presses the edit icon of form row {@code index} and builds the form it starts. */
    public <A extends Activity> A open(int index, Class<A> form) {
        ViewGroup rows = host.findViewById(R.id.formsLayout);
        ViewGroup row = (ViewGroup) rows.getChildAt(index);
        row.getChildAt(row.getChildCount() - 1).performClick();
        started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        assertNotNull("no form started for row " + index, started);
        assertEquals(form.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(form, started.intent).setup().get();
    }

    /** Presses OK on the form; once it finishes, hands its result to the host. Returns the code. */
    public int ok(Activity form) {
        form.findViewById(R.id.okButton).performClick();
        idle();
        assertTrue(form.getClass().getSimpleName() + " refused OK: " + AppDriver.alertText(), form.isFinishing());
        ShadowActivity shadow = shadowOf(form);
        shadowOf(host).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        idle();
        return shadow.getResultCode();
    }

    /** Presses OK on the form, which must refuse it with this alert and stay open. */
    public static void refused(Activity form, String alert) {
        form.findViewById(R.id.okButton).performClick();
        idle();
        assertEquals(alert, AppDriver.alertText());
        assertFalse(form.isFinishing());
    }

    /** Types the value; OK must be refused with the alert, and the field then read {@code shown}. */
    public static void refused(Activity form, int fieldId, String value, String alert, String shown) {
        type(form, fieldId, value);
        refused(form, alert);
        assertEquals(shown, text(form, fieldId));
    }

    /** Presses Gravar on the host and waits for the offer to send the PDF that follows the save. */
    public static void save(Activity host) {
        host.findViewById(R.id.gravarButton).performClick();
        AppDriver.waitFor(() -> host.getString(R.string.msg_send_simulacao).equals(AppDriver.alertText()));
    }

    /** Clicks the view and idles. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity form, int fieldId, String text) {
        ((TextView) form.findViewById(fieldId)).setText(text);
    }

    /** Taps the field and picks the option whose text starts with {@code option} in its list. */
    public static void pick(Activity form, int fieldId, String option) {
        form.findViewById(fieldId).performClick();
        pickInDialog(option);
    }

    /**
     * Picks from the latest dialog's list (ScrollSelectionDialog, ListDialog once its
     * background load has filled it, or a single-choice android.app.AlertDialog).
     */
    public static void pickInDialog(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        final ListView list = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getListView() : dialog.findViewById(R.id.listView);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).startsWith(option)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option + " among " + adapter.getCount());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
