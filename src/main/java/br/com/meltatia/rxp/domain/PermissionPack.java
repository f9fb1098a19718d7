package br.com.meltatia.rxp.domain;

import android.content.pm.PackageManager;

/**
 * Outcome of a permission prompt: the grant result of each requested permission.
 */
public class PermissionPack {

    private final int[] mGrantResults;

    public PermissionPack(int[] grantResults) {
        mGrantResults = grantResults;
    }

    /**
     * An interrupted prompt gives empty results, which count as not granted.
     */
    public boolean isAllGranted() {
        if (mGrantResults.length == 0) return false;
        for (int result : mGrantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
