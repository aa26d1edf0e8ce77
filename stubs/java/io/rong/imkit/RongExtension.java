// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imkit;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话界面底部的输入扩展栏，插件点开时拿到它，从中得知所在的会话，并通过它启动要回结果的界面。
 */
public class RongExtension {
    private final Fragment fragment;
    private final String targetId;
    private final Conversation.ConversationType conversationType;
    /** 请求码 → 等结果的插件。 */
    private final Map<Integer, IPluginModule> pending = new HashMap<>();

    public RongExtension(Fragment fragment, String targetId, Conversation.ConversationType conversationType) {
        this.fragment = fragment;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** 由会话界面启动，结果经 onActivityPluginResult 交回这个插件。 */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Unlike RongCloud's RongExtension, which rejects codes of 256 or more and packs the
        // plugin's position into the higher bits, any code is passed on unchanged here.
        pending.put(requestCode, plugin);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pending.remove(requestCode);
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
