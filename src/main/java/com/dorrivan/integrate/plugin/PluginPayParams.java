package com.dorrivan.integrate.plugin;

/**
 * The order a plugin hears of on order creation and pay success.
 */
public class PluginPayParams {
}
