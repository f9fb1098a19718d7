package br.com.meltatia.rxp.prompt;

import br.com.meltatia.rxp.domain.PermissionPack;
import br.com.meltatia.rxp.domain.PermissionRequest;

import io.reactivex.Observable;

/**
 * Simple interface for prompting permission requests.
 */
public interface IPermissionPrompt {

    /**
     * Method that prompt a collection of permissions.
     *
     * @param title its a title to be presented. It depends on implementation.
     * @param permissionRequest a collection of permissions to be promtted.
     *
     * @return a {@link Observable} of {@link PermissionPack} wrapping the {@link PermissionPack}
     * resultant after the {@link PermissionRequest} prompt.
     */
    public Observable<PermissionPack> promptPermissions(
            String title,
            PermissionRequest permissionRequest);
}
