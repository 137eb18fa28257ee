package com.dorrivan.integrate.redpacket.common.dlg;

import android.widget.PopupWindow;

/**
 * Interface used to allow the creator of a dialog to run some code when an
 * item on the dialog is clicked..
 */
public interface OnDialogClickListener {
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     */
    void onClick(PopupWindow dialog);
}
