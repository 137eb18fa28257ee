/*
 * Callbacks from OptionsAdapter: the account of a tapped row, and the position of a deleted row.
 */
package com.dorrivan.gamecenter.sdk.utils;

import com.dorrivan.gamecenter.sdk.bean.UserInfo;

public interface OptionsListener {
    public void onClickItem(UserInfo model);
    public void onDeleteItem(int position);
}
