/*
 * Reads Android system properties by calling the hidden SystemProperties.get through reflection,
 * using one shared instance created on first use.
 */
package com.dorrivan.gamecenter.sdk.utils;

import java.lang.reflect.Method;

/**
 * 读取系统属性（android.os.SystemProperties）
 */
public class CommandUtil {
    private static CommandUtil instance;

    public static CommandUtil getSingleInstance() {
        if (instance == null) {
            instance = new CommandUtil();
        }
        return instance;
    }

    /**
     * @return the property, or "" when it is unset or cannot be read
     */
    public String getProperty(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            // get is a static method, so the target is null; any failure, such as the class being
            // absent, lands in the catch and yields "".
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
