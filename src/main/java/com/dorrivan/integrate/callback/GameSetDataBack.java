/*
 * Tells the game whether the role data it submitted was accepted.
 */
package com.dorrivan.integrate.callback;

public interface GameSetDataBack {
    void setDataSuccess();

    void setDataFail();
}
