package br.com.meltatia.rxp.prompt;

import br.com.meltatia.rxp.domain.PermissionPack;
import br.com.meltatia.rxp.domain.PermissionRequest;

import io.reactivex.Observable;

/**
 * Continuable version of a permission, makes permission requests partial to continue later
 * in a different instance or activity.
 */
public interface IPermissionPromptContinuable {

    /**
     * Method that prompt a collection of permissions.
     *
     * @param requestCode a request code to continue from this point.
     * @param permissionRequest the initial permission request.
     *
     * @return a {@link Observable} of {@link PermissionPack} wrapping the {@link PermissionPack}
     * resultant after the {@link PermissionRequest} prompt.
     */
    public Observable<PermissionPack> promptPermissions(
            int requestCode,
            PermissionRequest permissionRequest);

    /**
     * Method that continue a initial permission prompt from a request code.
     *
     * @param requestCode the request code executed in a previous prompt.
     *
     * @return a {@link Observable} of {@link PermissionPack} wrapping the {@link PermissionPack}
     * resultant after the {@link PermissionRequest} prompt.
     */
    public Observable<PermissionPack> continuePromptPermissions(int requestCode,
            PermissionRequest permissionRequest);
}
