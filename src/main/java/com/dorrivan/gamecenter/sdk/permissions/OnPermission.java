/*
 * Callback interface with one method that receives a list of granted permissions and one that
 * receives a list of denied ones, each with a boolean flag.
 */
package com.dorrivan.gamecenter.sdk.permissions;

import java.util.List;

public interface OnPermission {

    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);

}
