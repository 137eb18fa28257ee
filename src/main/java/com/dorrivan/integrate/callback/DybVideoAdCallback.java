package com.dorrivan.integrate.callback;

/**
 * Handed to the ad adapter, which defines the events it reports.
 */
public interface DybVideoAdCallback {
}
