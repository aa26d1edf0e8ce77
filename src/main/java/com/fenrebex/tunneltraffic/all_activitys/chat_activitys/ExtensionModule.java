/*
 * Adds one custom plugin to RongIM's extension panel. getPluginModules takes the default plugins
 * for the conversation type and appends the same MyPlugin instance after them on every call.
 */
package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 在默认插件之外加入自定义插件
 */
public class ExtensionModule extends DefaultExtensionModule {

    private MyPlugin myPlugin = new MyPlugin();
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> iPluginModules = super.getPluginModules(conversationType);
        iPluginModules.add(myPlugin);
        return iPluginModules;
    }
}
