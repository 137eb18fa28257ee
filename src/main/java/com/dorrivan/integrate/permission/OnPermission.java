package com.dorrivan.integrate.permission;

/**
 * Called once the permission request has been answered, whatever the answer.
 */
public interface OnPermission {
    void onPermissionResult();
}
