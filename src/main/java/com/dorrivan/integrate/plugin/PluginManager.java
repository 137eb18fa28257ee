/*
 * Reads the plugin entries from the asset config, creates an instance of each entry's className,
 * and keeps each entry mapped to its instance. Every public event method then passes its event,
 * unchanged, to each mapped instance. Iteration runs over a HashMap's keys, so the order plugins
 * are called in is not the order they appear in the config. An entry whose class could not be
 * created has no instance in the map, so it receives no events.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private List<PluginBean> mPlugins;
    private List<PluginInterface> mListeners;
    private Map<PluginBean,PluginInterface> map;


    /**
     * Instances are created here, but they receive the activity and config only when init is
     * called afterwards.
     */
    public PluginManager(Activity mActivity){
        mPlugins = XMLParser.getPluginConfig(mActivity);
        initInterface();
    }

    /**
     * Each plugin receives the config map that XMLParser collected from its own configs element.
     */
    public void init(Activity mActivity){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onInit(mActivity,bean.getMaps());
        }
    }

    public void onResume(){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onResume();
        }
    }

    /**
     * Forwards to each plugin's onPaySucess.
     */
    public void onPaySuccess(PluginPayParams payParams){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onPaySucess(payParams);
        }
    }

    public void onPause(){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onPause();
        }
    }

    public void onRegister(){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRegister();
        }
    }

    /**
     * The same sid string is handed to every plugin.
     */
    public void onLoginSuccess(String sid){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onLoginSuccess(sid);
        }
    }

    public void onCreateOrder(PluginPayParams payParams){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onCreateOrder(payParams);
        }
    }

    public void onRoleCreate(PluginRoleParams roleParams){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRoleCreate(roleParams);
        }
    }

    public void onRoleUpgrade(PluginRoleParams roleParams){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRoleUpgrade(roleParams);
        }
    }

    public void onExitApp(){
        if(mPlugins == null) return;

        for(PluginBean bean : map.keySet()){
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onExitApp();
        }
    }

    /**
     * Class.forName plus newInstance requires each class to have a public no-argument constructor.
     * A missing class, a failed cast or a constructor error is logged and that entry is skipped.
     */
    private void initInterface(){
        mListeners = new ArrayList<>();
        map = new HashMap<>();
        for(int i=0;i<mPlugins.size();i++){
            PluginBean bean = mPlugins.get(i);
            try{
                // Uses className, whereas PluginApplication loads applicationName from the same
                // entries.
                Class<?> clazz = Class.forName(bean.getClassName());
                PluginInterface itf = (PluginInterface) clazz.newInstance();
                mListeners.add(itf);
                map.put(bean,itf);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
