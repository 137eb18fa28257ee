/*
 * Unchecked exception whose message names the permission missing from the manifest, or, when given
 * null, says that no permissions are registered.
 */
package com.dorrivan.gamecenter.sdk.permissions;

final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file"
                : permission + ": Permissions are not registered in the manifest file");
    }
}
