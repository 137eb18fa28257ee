/*
 * Plain holder for one plugin entry: applicationName and className name the classes to create, and
 * maps carries that entry's key-value settings. name has a setter, but only toString reads it.
 */
package com.dorrivan.integrate.plugin;

import java.util.Map;

/**
 * One plugin element of dyb_plugin.xml. Kept as a map key by identity.
 */
public class PluginBean {
    private String name;
    private String applicationName;
    private String className;
    /**
     * Stored as given: setMaps keeps the caller's map and getMaps returns that same map.
     */
    private Map<String, String> maps;

    public void setName(String name) {
        this.name = name;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Map<String, String> getMaps() {
        return maps;
    }

    public void setMaps(Map<String, String> maps) {
        this.maps = maps;
    }

    @Override
    public String toString() {
        return "PluginBean{name=" + name + ", applicationName=" + applicationName + ", className=" + className + ", maps=" + maps + "}";
    }
}
