/*
 * Kinds of clicks that activation-code adapters report to OnActivationClick.
 */
package com.dorrivan.integrate.redpacket.activationcode;

public enum ActivationClickType {

    TYPE_COPY,
    TYPE_MORE,
    TYPE_RECEIVE
}
