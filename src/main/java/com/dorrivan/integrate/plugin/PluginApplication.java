/*
 * Instantiates the application listener classes named in the plugin config and forwards
 * attachBaseContext and onCreate to each of them. attachBaseContext reads the config and creates
 * the listener list, so it must be called before onCreate, which iterates that list.
 */
package com.dorrivan.integrate.plugin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginApplication {

    private List<PluginBean> mPlugins;
    private List<PluginAplInterface> mListeners;
    private static PluginApplication mInstance;

    private PluginApplication(){}

    /**
     * Creates the single instance on first use.
     */
    public static PluginApplication getInstance(){
        if(mInstance == null){
            mInstance = new PluginApplication();
        }
        return mInstance;
    }

    public void onCreate(){
        Log.i("DYB_SDK","PluginApplication onCreate");
        for(PluginAplInterface listener : mListeners){
            if(listener != null){
                listener.onProxyCreate();
            }
        }
    }

    /**
     * Each listener gets the base context together with its own plugin's config map. A class that
     * fails to load or cast is logged and skipped, and the rest still load.
     */
    public void attachBaseContext(Context base){
        Log.i("DYB_SDK","PluginApplication attachBaseContext");

        mPlugins = XMLParser.getPluginConfig(base);
        mListeners = new ArrayList<>();
        for(int i=0;i<mPlugins.size();i++){
            PluginBean bean = mPlugins.get(i);
            try{
                Class<?> clazz = Class.forName(bean.getApplicationName());
                PluginAplInterface itf = (PluginAplInterface) clazz.newInstance();
                mListeners.add(itf);
                itf.onProxyAttachBaseContext(base,bean.getMaps());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
