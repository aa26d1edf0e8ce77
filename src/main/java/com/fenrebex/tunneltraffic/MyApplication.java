/*
 * Holds login state in static fields that every screen reads, such as the token BaseActivity adds
 * to requests. On process start, onCreate loads preferences and initialises LitePal and RongIM. It
 * then registers the video message type and its provider, and swaps the chat extension module.
 */
package com.fenrebex.tunneltraffic;

import android.app.Application;

import com.fenrebex.tunneltraffic.all_activitys.chat_activitys.ExtensionModule;
import com.fenrebex.tunneltraffic.all_activitys.chat_activitys.VideoMessage;
import com.fenrebex.tunneltraffic.all_activitys.chat_activitys.VideoProvider;
import com.fenrebex.tunneltraffic.utils.SharePreferencesUtil;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * 全局登录状态和初始化
 */
public class MyApplication extends Application {
    /**
     * 登录方式 "PERSONAL" 或 "COMPANY"，不能为 null
     */
    public static String LOGINTYPE = "";
    public static String COMPANYNAME = "";
    /**
     * Read by BaseActivity.postResponse for request codes above 800.
     */
    public static String PERSONAL_TYPE_LOGIN_TOKEN = "";
    public static String LOGINPHONE = "";
    /**
     * 融云聊天 token
     */
    public static String RONGCLOUD_TOKEN = "";
    /**
     * Starts empty, like the other login fields, until login code fills it.
     */
    public static String tunnel_token = "";
    public static String tunnel_id = "";
    /**
     * 服务端返回的状态，1 为密码登录并只进隧道管理
     */
    public static int status = 0;
    /**
     * 本应用的 RSA 私钥（PKCS#8，Base64），公钥在服务端
     */
    public static String privateKey = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgAPAfSMTHgUXEjP5/8nz8R4fPZvuShsRSnkkv2rLqWI3ITBDadw9VoBHvUXenV8WipdSP8LNHQAPvOY3KLepWtr3TIowJawRMJHPTIKnsq8mULIC+tBJg2we8d0l0NbvcOsW2oGVx7rmji3rbs2TsfgZCKu1SsUhIBgHkONTvwSwAdFU4B1KvFNMWXRmHJFOU+bjMHBu2LcxtadSv7XwF6uh15HXvfQQuIuetGcwPNgCCe4aEZhKqiGOQlt1YmcgRmrdQ/UoGee96HoCILS6Nift/JIR33dY1ZKB+jWPlIeHXObekpZBYG2GTLMzHQLuFOhk79CrHOZp/XlLQ2+F20YzL9LWCeAx51t2MoX+vXNSFmTH5wTqLzuA0clH/H4OjwluVeKQ6BAlnxnJz0/C66CzoXmG2Ky95lP/tbBIG1wcrVxmrF4akTfwuximzC4WLgSSXTa3vbjXlOlVW3/nO9Q7fYrnkzFW9hrsP1MfGFnGF3BWW2Fgxsn4jIXQJWXuPNwaCBz9/T4W76ouj5RkTJhe3akOyPObsw9jVORGJDyBBXhs5L4/vuPNMyA/0AxwGcBiJd+Hf//oekd38rDH/JdUKkcHE6V4yS4rh4OlxEueZazKje85iAZOUe6Us7zCKlf1KxzY12DhqY8HAl61NZR2gRmww36xJQ1sNBIpokgp8xVOvegwkuFHMlH6s0npPZWJySU8I5Kb0xCBCKMdQm4YoJkIOjezgjSANbnY7fsUG/kJzA1vJRheDSITMShhYotTBjn5at5e/VydvPPJWebkYRrdusVj1/D3jr=";

    @Override
    public void onCreate() {
        super.onCreate();
        SharePreferencesUtil.getEvent(this);
        LitePal.initialize(this);
        RongIM.init(this);
        // The message type is registered right after RongIM.init, before its display template.
        RongIM.registerMessageType(VideoMessage.class);
        RongIM.registerMessageTemplate(new VideoProvider());
        setMyExtensionModule();
    }

    /**
     * 用带视频插件的 ExtensionModule 替换默认扩展模块
     */
    private void setMyExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        if (moduleList != null) {
            // Iterates over a copy, so unregistering a module cannot disturb the loop.
            for (IExtensionModule module : new ArrayList<>(moduleList)) {
                if (module instanceof DefaultExtensionModule) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(module);
                }
            }
        }
        // Added after the default modules are removed; other registered modules stay in place.
        RongExtensionManager.getInstance().registerExtensionModule(new ExtensionModule());
    }
}
