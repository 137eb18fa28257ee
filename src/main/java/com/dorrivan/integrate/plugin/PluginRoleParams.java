package com.dorrivan.integrate.plugin;

/**
 * The role a plugin hears of on role creation and level-up.
 */
public class PluginRoleParams {
}
