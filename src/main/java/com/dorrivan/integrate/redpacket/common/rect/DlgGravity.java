/*
 * Placement modes that EnvBaseDlg.show maps to an anchor edge.
 */
package com.dorrivan.integrate.redpacket.common.rect;

public enum DlgGravity {

    BOTTOM, LEFT, DROP_DOWN;
}
