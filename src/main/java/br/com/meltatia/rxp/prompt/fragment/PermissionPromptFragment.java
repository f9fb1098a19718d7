/*
 * promptPermissions checks each permission and answers at once when all are granted. Otherwise it
 * stores a subject in mPrompts and the caller's code in mPending, then asks Android, after a
 * rationale dialog when one is due, using the code's lower 16 bits. onRequestPermissionsResult
 * maps Android's code back to the caller's through mPending and delivers the pack to mPrompts, to
 * mContinues or to mUndelivered, which continuePromptPermissions drains. Only mPending is saved in
 * the instance state; the three SparseArrays live in memory, so after recreation a result can only
 * reach a continue observer or wait there.
 */
package br.com.meltatia.rxp.prompt.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;

import br.com.meltatia.rxp.Constants;
import br.com.meltatia.rxp.domain.PermissionPack;
import br.com.meltatia.rxp.domain.PermissionRequest;
import br.com.meltatia.rxp.prompt.IPermissionPromptContinuable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Headless fragment that asks Android for permissions and emits the answer as a PermissionPack.
 * A result is delivered once: to the observer of the prompt that asked for it if still
 * subscribed, otherwise to a continuePromptPermissions observer (e.g. after the host was
 * stopped or recreated), otherwise it is kept until one subscribes.
 */
public class PermissionPromptFragment extends Fragment implements IPermissionPromptContinuable {

    /**
     * Also the fragment's tag, so createOrRetrievePermissionPrompt reuses the instance already in
     * the fragment manager.
     */
    private static final String TAG = Constants.TAG + "PermissionPromptFragment";
    private static final String SVD_PENDING = TAG + ".SVD_PENDING";

    /** Caller request codes awaiting Android's answer, kept across recreation. */
    private ArrayList<Integer> mPending = new ArrayList<>();
    /**
     * One subject per caller code, for the prompt that asked; it is removed when its result
     * arrives.
     */
    private final SparseArray<PublishSubject<PermissionPack>> mPrompts = new SparseArray<>();
    /**
     * Kept per caller code and never completed, so later calls with the same code share it and can
     * receive later results.
     */
    private final SparseArray<PublishSubject<PermissionPack>> mContinues = new SparseArray<>();
    /**
     * Results no observer took, one per caller code; a newer result for the same code overwrites
     * the older one.
     */
    private final SparseArray<PermissionPack> mUndelivered = new SparseArray<>();

    public static PermissionPromptFragment createOrRetrievePermissionPrompt(FragmentManager fragmentManager) {
        PermissionPromptFragment fragment = (PermissionPromptFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionPromptFragment();
            // commitNow attaches the fragment before it is returned; promptPermissions calls
            // requireContext, which throws on a fragment that is not attached.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list built at field initialisation stays when nothing was saved.
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList(SVD_PENDING) != null) {
            mPending = savedInstanceState.getIntegerArrayList(SVD_PENDING);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(SVD_PENDING, mPending);
    }

    @Override
    public Observable<PermissionPack> promptPermissions(final int requestCode, final PermissionRequest request) {
        final String[] permissions = request.getPermissions();
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        boolean showRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(requireContext(), permissions[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
            // If any one permission needs a rationale, the dialog is shown before asking for all
            // of them.
            showRationale |= shouldShowRequestPermissionRationale(permissions[i]);
        }
        if (allGranted) {
            // Nothing is registered here; the pack is emitted and completes at once.
            return Observable.just(new PermissionPack(results));
        }

        PublishSubject<PermissionPack> subject = PublishSubject.create();
        // A second prompt with the same code replaces the earlier subject, which then never gets a
        // result.
        mPrompts.put(requestCode, subject);
        // No duplicates, so a single result clears the code from mPending.
        if (!mPending.contains(requestCode)) {
            mPending.add(requestCode);
        }

        if (showRationale) {
            // The user refused before: explain why, then ask again.
            new AlertDialog.Builder(requireContext())
                    .setMessage(request.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is not cancelable, so it can only close through OK, which
                            // makes the request.
                            requestPermissions(permissions, androidCode(requestCode));
                        }
                    })
                    .show();
        } else {
            requestPermissions(permissions, androidCode(requestCode));
        }
        // A PublishSubject does not replay, which is why onRequestPermissionsResult checks
        // hasObservers and stores the result when there is no observer.
        return subject;
    }

    @Override
    public Observable<PermissionPack> continuePromptPermissions(int requestCode, PermissionRequest permissionRequest) {
        // A stored result is handed out once and then removed.
        PermissionPack pack = mUndelivered.get(requestCode);
        if (pack != null) {
            mUndelivered.remove(requestCode);
            return Observable.just(pack);
        }
        PublishSubject<PermissionPack> subject = mContinues.get(requestCode);
        if (subject == null) {
            subject = PublishSubject.create();
            mContinues.put(requestCode, subject);
        }
        return subject;
    }

    /** Fragments may only use the lower 16 bits of a request code. */
    private static int androidCode(int requestCode) {
        // For example, 74565 (0x12345) becomes 9029 (0x2345). Two caller codes sharing their lower
        // 16 bits map to the same Android code, and the lookup in onRequestPermissionsResult takes
        // the first pending one.
        return requestCode & 0xffff;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Integer callerCode = null;
        for (Integer pending : mPending) {
            if (androidCode(pending) == requestCode) {
                callerCode = pending;
                break;
            }
        }
        // A code matching no pending caller code is ignored.
        if (callerCode == null) return;
        // callerCode is an Integer, so remove(Object) removes it by value, not by index.
        mPending.remove(callerCode);

        PermissionPack pack = new PermissionPack(grantResults);
        PublishSubject<PermissionPack> prompt = mPrompts.get(callerCode);
        // Removed whether or not it had an observer, so a later result for this code goes to the
        // continue subject or is stored.
        mPrompts.remove(callerCode);
        PublishSubject<PermissionPack> cont = mContinues.get(callerCode);
        // The prompt's observer gets the pack and a completion; a continue subject gets only
        // onNext and stays open.
        if (prompt != null && prompt.hasObservers()) {
            prompt.onNext(pack);
            prompt.onComplete();
        } else if (cont != null && cont.hasObservers()) {
            cont.onNext(pack);
        } else {
            mUndelivered.put(callerCode, pack);
        }
    }
}
