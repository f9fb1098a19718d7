package br.com.meltatia.rxp.domain;

/**
 * Permissions to prompt for, with the string resource explaining why they are needed.
 */
public class PermissionRequest {

    private final String[] mPermissions;
    private final int mMessage;

    private PermissionRequest(String[] permissions, int message) {
        mPermissions = permissions;
        mMessage = message;
    }

    public static PermissionRequest newRequestWith(String permission, int message) {
        return new PermissionRequest(new String[]{permission}, message);
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public int getMessage() {
        return mMessage;
    }
}
