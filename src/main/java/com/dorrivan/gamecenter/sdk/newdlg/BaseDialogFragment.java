package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * SDK 弹窗的基类
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Like show(), but a reply that arrives after the activity saved its state still opens the
     * dialog instead of throwing.
     */
    public void showDlg(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
