package com.dorrivan.integrate;

import android.content.Context;
import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the SDK config from assets/dyb_sdk_config.properties and creates the channel adapters it
 * names. A type with no adapter named runs in simulate mode.
 */
public class ComponentFactory {
    private static final String CONFIG_FILE = "dyb_sdk_config.properties";
    /**
     * The config key naming the adapter class of each type: ConstantUtil.TYPE_USER (0) to
     * TYPE_SHARE (4).
     */
    private static final String[] ADAPTER_KEYS = {"userAdapter", "payAdapter", "adAdapter", "csAdapter", "shareAdapter"};
    private static ComponentFactory instance;
    private SDKConfigData configData;

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * Read once; a missing file gives an empty config.
     */
    public SDKConfigData getSDKConfigData(Context context) {
        if (configData == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            configData = new SDKConfigData(properties);
        }
        return configData;
    }

    public boolean isSimulate(int type) {
        return TextUtils.isEmpty(getSDKConfigData(SDKDYB.getInstance().getContext()).getValue(ADAPTER_KEYS[type]));
    }

    /**
     * A new instance of the adapter class the config names for type, or null.
     */
    public Object initComponent(int type) {
        if (isSimulate(type)) {
            return null;
        }
        try {
            return Class.forName(configData.getValue(ADAPTER_KEYS[type])).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
