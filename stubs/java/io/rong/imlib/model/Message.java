// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imlib.model;

/**
 * 一条消息：会话（targetId + 类型）、内容、方向、发送者和时间。
 */
public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String objectName;
    private String senderUserId;
    private MessageDirection messageDirection;
    private long sentTime;

    /** objectName 取内容的类名。 */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        // The RongCloud SDK names a message by the value of its content class's @MessageTag, such
        // as RC:TxtMsg for text, not by the class name.
        message.objectName = content == null ? null : content.getClass().getSimpleName();
        return message;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
