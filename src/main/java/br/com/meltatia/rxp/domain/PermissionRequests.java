/*
 * Holds ready-made permission requests, each pairing an Android manifest permission with the
 * string resource for its prompt, both passed to PermissionRequest.newRequestWith.
 */
package br.com.meltatia.rxp.domain;

import android.Manifest;

import br.com.meltatia.rxp.R;

public class PermissionRequests {
	/**
	 * Static final, so each request is built once during class initialization and the same
	 * instance is shared by every caller.
	 */
	public static final PermissionRequest CAMERA = PermissionRequest.newRequestWith(Manifest.permission.CAMERA, R.string.prompt_permission_camera);
	
	public static final PermissionRequest ACCESS_FINE_LOCATION = PermissionRequest.newRequestWith(Manifest.permission.ACCESS_FINE_LOCATION, R.string.prompt_permission_access_fine_location);
	
	public static final PermissionRequest ACCESS_COARSE_LOCATION = PermissionRequest.newRequestWith(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.prompt_permission_access_coarse_location);
	
	public static final PermissionRequest READ_EXTERNAL_STORAGE = PermissionRequest.newRequestWith(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.prompt_permission_read_external_storage);
	
	/**
	 * Storage read and write are separate constants, so each carries its own prompt resource.
	 */
	public static final PermissionRequest WRITE_EXTERNAL_STORAGE = PermissionRequest.newRequestWith(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.prompt_permission_write_external_storage);
}
