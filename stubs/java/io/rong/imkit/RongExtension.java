// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imkit;

import io.rong.imlib.model.Conversation;

/**
 * 会话界面底部的输入扩展栏，插件点开时拿到它，从中得知所在的会话。
 */
public class RongExtension {
    private final String targetId;
    private final Conversation.ConversationType conversationType;

    public RongExtension(String targetId, Conversation.ConversationType conversationType) {
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }
}
