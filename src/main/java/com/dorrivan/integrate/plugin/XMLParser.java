/*
 * Parses the asset dyb_plugin.xml with a pull parser into one PluginBean per plugin element, in
 * document order. A plugin element carries a name attribute and applicationName, className and
 * configs children. Each config inside configs has its own name attribute and a text value. Any
 * exception ends parsing early, and the beans completed up to that point are returned. A missing
 * file therefore yields an empty list, never null.
 */
package com.dorrivan.integrate.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XMLParser {
    private static final String PLUGIN_CONFIG_FILE = "dyb_plugin.xml";
    private static final String Tag = "DYB_SDK";

    public static ArrayList<PluginBean> getPluginConfig(Context context){
        ArrayList<PluginBean> pluginBeans = new ArrayList<>();
        // The plugin and configs map being built right now; child elements fill whichever plugin
        // element was opened most recently.
        PluginBean pluginBean = null;
        Map<String,String> configs = null;

        AssetManager am = context.getAssets();
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream is = am.open(PLUGIN_CONFIG_FILE)) {
            parser.setInput(is,"utf-8");
            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        // Read for every start tag, but used only by plugin and config elements.
                        String name = parser.getAttributeValue(null,"name");
                        if(TextUtils.equals(startTag,"plugin")){
                            pluginBean = new PluginBean();
                            pluginBean.setName(name);
                        }
                        if(TextUtils.equals("applicationName",startTag)){
                            assert pluginBean != null;
                            // nextText leaves the parser on this element's end tag, so the next()
                            // at the bottom of the loop moves past it.
                            pluginBean.setApplicationName(parser.nextText());
                        }
                        if(TextUtils.equals("className",startTag)){
                            assert pluginBean != null;
                            pluginBean.setClassName(parser.nextText());
                        }
                        if(TextUtils.equals("configs",startTag)){
                            // A fresh map for each configs element; it is attached to the plugin
                            // when the configs end tag arrives.
                            configs = new HashMap<>();
                        }
                        if(TextUtils.equals("config",startTag)){
                            // For example, a config element named appId with text 123 stores appId
                            // mapped to 123. A repeated name keeps only the last value.
                            configs.put(name,parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(TextUtils.equals(parser.getName(),"plugin")){
                            Log.i(Tag,"PluginBean="+pluginBean.toString());
                            // A bean is added only when its end tag is reached, so a plugin cut
                            // short by a parse error is not returned.
                            pluginBeans.add(pluginBean);
                        }
                        if(TextUtils.equals(parser.getName(),"configs")){
                            pluginBean.setMaps(configs);
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            Log.i(Tag,e.getMessage());
            e.printStackTrace();
        }
        Log.i(Tag,"PluginBeans size="+pluginBeans.size());
        return pluginBeans;
    }
}
