/*
 * Wraps the three arguments of one permission callback in public fields so SDKDYB can queue them;
 * toString renders the arrays element by element.
 */
package com.dorrivan.integrate.bean;

import java.util.Arrays;

/**
 * A permission result kept until a listener can be told of it.
 */
public class PermissionBean {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    public PermissionBean(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        // The arrays are kept as passed, not copied.
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public String toString() {
        return "requestCode=" + requestCode + ", permissions=" + Arrays.toString(permissions) + ", grantResults=" + Arrays.toString(grantResults);
    }
}
