/*
 * Tells the game whether the user confirmed or cancelled leaving.
 */
package com.dorrivan.integrate.callback;

public interface GameExitCallBack {
    void didExit();

    void cancelExit();
}
