// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Locale;

/**
 * 会话界面：上面是这个会话的消息（先发的在前，每条上面是发送者的名字），下面是各扩展模块的插件按钮。
 * 会话取自所在界面的 rong://…/conversation/<类型>?targetId=… 。全部在代码里建，没有自己的资源。
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private RongExtension extension;
    private LinearLayout messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        // The RongCloud SDK's ConversationType has more values than PRIVATE and GROUP, such as
        // SYSTEM and CHATROOM. A URI naming one of those makes valueOf throw here.
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        extension = new RongExtension(this, targetId, type);
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The RongCloud kit's conversation screen has a text input bar and keeps the plugins in a
        // "+" panel. This stub has no input bar and shows every plugin as a button in one
        // always-visible row.
        LinearLayout pluginBar = new LinearLayout(context);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(context);
                button.setText(plugin.obtainTitle(context));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(ConversationFragment.this, extension);
                    }
                });
                pluginBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(pluginBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().setShownConversation(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().setShownConversation(null);
    }

    /** 插件用 RongExtension.startActivityForPluginResult 启动的界面，结果交回那个插件。 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** 重画消息：每条由登记给它内容类型的模板建行、填数据，点击交给模板；没有模板的不显示。 */
    @SuppressWarnings("unchecked")
    public void refresh() {
        messageList.removeAllViews();
        List<Message> messages = RongIM.getInstance().getMessages(type, targetId);
        for (int i = 0; i < messages.size(); i++) {
            final Message message = messages.get(i);
            final IContainerItemProvider.MessageProvider<MessageContent> provider =
                    (IContainerItemProvider.MessageProvider<MessageContent>) RongIM.getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            TextView name = new TextView(getContext());
            UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            name.setText(sender != null ? sender.getName() : message.getSenderUserId());
            row.addView(name);

            final View bubble = provider.newView(getContext(), row);
            final UIMessage uiMessage = UIMessage.obtain(message);
            final int position = i;
            provider.bindView(bubble, position, message.getContent(), uiMessage);
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(bubble, position, message.getContent(), uiMessage);
                }
            });
            row.addView(bubble);
            messageList.addView(row);
        }
    }
}
