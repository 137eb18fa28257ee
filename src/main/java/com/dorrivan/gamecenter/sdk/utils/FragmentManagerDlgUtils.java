/*
 * Shows a dialog fragment under a tag only when the given fragment manager holds none with that
 * tag, and records each tag used. It can later dismiss every recorded dialog still found in a
 * manager.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.DialogFragment;
import android.app.FragmentManager;

import com.dorrivan.gamecenter.sdk.newdlg.BaseDialogFragment;

import java.util.ArrayList;

public class FragmentManagerDlgUtils {

    /**
     * Tags are added once and never removed, so the list covers every manager ever passed in.
     */
    private static ArrayList<String> tagList = new ArrayList<>();

    public static void showDialog(FragmentManager fragmentManager, BaseDialogFragment dialogFragment, String tag) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            // Back press and outside touches cannot close a dialog shown this way.
            dialogFragment.setCancelable(false);
            dialogFragment.showDlg(fragmentManager, tag);
            addTag(tag);
        }
    }

    private static void addTag(String tag) {
        if (!tagList.contains(tag)) {
            tagList.add(tag);
        }
    }

    public static void dismissAll(FragmentManager fragmentManager) {
        for (String tag : tagList) {
            DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
            if (dialogFragment != null) {
                // The state-loss variant lets this run even after the activity has saved its
                // state.
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

}
