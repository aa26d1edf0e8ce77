// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天服务的入口。没有服务器：connect 只看 token 是否为空；每个会话的消息记在内存里（getMessages），
 * 发出的消息进自己的会话；别的成员的消息只有 receiveMessage 送来（替身没有对方，只有测试调用它）。
 * 会话界面由应用自己的 ConversationActivity 提供（startGroupChat 打开它），其中的 ConversationFragment 显示会话。
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private static Context context;
    private static String currentUserId;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    /** receiveMessage 送来消息时先交给它。 */
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static final Set<Class<? extends MessageContent>> messageTypes = new HashSet<>();
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();

    /** 会话（类型/targetId）→ 它的消息，按先后。 */
    private final Map<String, List<Message>> conversations = new HashMap<>();
    /** 正在显示的会话界面，消息或用户信息变了就重画。 */
    private ConversationFragment shown;

    private RongIM() {
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static void init(Context context) {
        RongIM.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * 空 token：onTokenIncorrect；否则 onSuccess，用户 id 是 token 里第一个 @ 之前的部分（没有 @ 就是整个 token）。
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        int at = token.indexOf('@');
        currentUserId = at > 0 ? token.substring(0, at) : token;
        if (callback != null) {
            callback.onSuccess(currentUserId);
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        currentUserId = null;
    }

    public void logout() {
        disconnect();
        userInfoCache.clear();
    }

    /** 打开群聊：VIEW rong://<包名>/conversation/group?targetId=<groupId>&title=<title>。 */
    public void startGroupChat(Context context, String targetGroupId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath("group")
                .appendQueryParameter("targetId", targetGroupId == null ? "" : targetGroupId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** isCacheUserInfo 为 true 时，provider 给出的用户会被记住，不再问它。 */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
            refreshShown();
        }
    }

    /** 先查缓存，再问 UserInfoProvider。 */
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        messageTypes.add(messageContentClass);
    }

    /** provider 类上要有 @ProviderTag，按它的 messageContent 登记。 */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " 没有 @ProviderTag");
        }
        templates.put(tag.messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> messageContentClass) {
        return templates.get(messageContentClass);
    }

    /**
     * 发出消息：标为 SEND、发送者为当前用户、时间为现在，回调 onAttached 后 onSuccess；
     * 内容的类型没有 registerMessageType 过时回调 onError(PARAMETER_ERROR)，不发出。
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) {
            callback.onAttached(message);
        }
        if (message.getContent() == null || !messageTypes.contains(message.getContent().getClass())) {
            if (callback != null) {
                callback.onError(message, RongIMClient.ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        add(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * 聊天云送来别的成员的一条消息：标为 RECEIVE，先交给 OnReceiveMessageListener，再进它的会话。
     */
    public void receiveMessage(Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(System.currentTimeMillis());
        if (receiveMessageListener != null) {
            // The second argument is fixed at 0 here. The real client passes how many messages of
            // the received batch are still to come.
            receiveMessageListener.onReceived(message, 0);
        }
        add(message);
    }

    /** 一个会话的消息，先发的在前；没有时是空表。 */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = conversations.get(key(type, targetId));
        return messages == null ? new ArrayList<Message>() : messages;
    }

    /** 会话界面显示时登记自己，离开时传 null。 */
    public void setShownConversation(ConversationFragment fragment) {
        shown = fragment;
    }

    private void add(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        if (!conversations.containsKey(key)) {
            conversations.put(key, new ArrayList<Message>());
        }
        conversations.get(key).add(message);
        refreshShown();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private void refreshShown() {
        if (shown != null) {
            shown.refresh();
        }
    }
}
