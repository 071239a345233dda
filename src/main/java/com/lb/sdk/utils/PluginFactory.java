/*
 * Keeps a process-wide table that maps a plugin type number to a class name. loadPluginInfo fills
 * the table from an XML asset, and initPlugin later looks a type up and builds that class by
 * reflection. loadPluginInfo must run before initPlugin; until then the table is empty and
 * initPlugin returns null for every type. The types match the PLUGIN_TYPE constants of IPay (2),
 * IData (3) and IVersion (4).
 */
package com.lb.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.lb.sdk.LBSDK;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂：从assets/lb_plugin_config.xml读取插件类名及类型，并实例化插件
 */
public class PluginFactory {
    private static final String PLUGIN_CONFIG = "lb_plugin_config.xml";
    private static PluginFactory instance;
    /**
     * 插件类型 → 插件类名
     */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * 读取插件配置，每个plugin元素带name(类名)和type(类型)
     */
    public void loadPluginInfo(Context context) {
        // Clearing first makes a reload replace the table instead of merging with the old entries.
        supportedPlugins.clear();
        InputStream in = null;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags named plugin are read; all other elements are skipped.
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    // A missing or non-numeric type throws and stops parsing at that point, but
                    // entries read before it stay in the table.
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    // A repeated type keeps the last name read; for example, two entries of type 2
                    // leave only the second class.
                    supportedPlugins.put(type, name);
                }
            }
        } catch (Exception e) {
            Logger.msg("读取插件配置失败==>" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.msg("关闭插件配置失败==>" + e.getMessage());
                }
            }
        }
    }

    /**
     * 以主Activity为参数构造该类型的插件，没有配置或构造失败时返回null
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // The class must declare a constructor that takes exactly one Activity; the argument
            // passed is the result of LBSDK's getContext().
            return clazz.getDeclaredConstructor(Activity.class).newInstance(LBSDK.getInstance().getContext());
        } catch (Exception e) {
            // Any reflection failure is logged and falls through to return null.
            Logger.msg("初始化插件失败==>" + className + "==>" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
