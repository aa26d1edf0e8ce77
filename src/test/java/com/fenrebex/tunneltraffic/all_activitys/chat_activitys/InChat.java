package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.ProjectActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for tunnel 1's group chat, opened by its 项目负责人 (张建国) from the project screen's chat button. */
abstract class InChat extends AppTestBase {
    protected ConversationActivity chat;

    @Before
    public void openChat() throws Exception {
        // The kit's state outlives tests; a new app process starts with none.
        RongIM.getInstance().logout();
        ((Map<?, ?>) ReflectionHelpers.getField(RongIM.getInstance(), "conversations")).clear();
        ProjectActivity project = enterTunnel("13800000001", "1", "龙泉山一号隧道");
        // The chat button's rong:// intent, started as Android resolves it.
        tap(project, project.findViewById(R.id.project_chat));
        Intent view = nextStarted(project);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        chat = follow(view.setComponent(new ComponentName(target.packageName, target.name)));
    }

    /** The conversation fragment's view: the message list (in its scroll view) over the plugin bar. */
    private ViewGroup conversation() {
        return (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
    }

    /** The message rows, oldest first: each the sender's name over the provider's bubble. */
    protected ViewGroup rows() {
        return (ViewGroup) ((ViewGroup) conversation().getChildAt(0)).getChildAt(0);
    }

    protected String sender(int row) {
        return ((TextView) ((ViewGroup) rows().getChildAt(row)).getChildAt(0)).getText().toString();
    }

    protected View bubble(int row) {
        return ((ViewGroup) rows().getChildAt(row)).getChildAt(1);
    }

    protected ViewGroup pluginBar() {
        return (ViewGroup) conversation().getChildAt(1);
    }

    /** Taps 视频 and answers the picker with the file as the system would, with a content Uri. */
    protected Intent pickVideo(File video, int resultCode) {
        pluginBar().getChildAt(2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity(); // the same start, in the plain list
        Intent picked = new Intent().setData(FileProvider.getUriForFile(chat, "com.fenrebex.tunneltraffic.FileProvider", video));
        shadowOf(chat).receiveResult(pick.intent, resultCode, picked);
        idle();
        return pick.intent;
    }

    /** Delivers a message from another member of group1 through the stand-in's entry. */
    protected static void receive(String sender, VideoMessage content) {
        Message message = Message.obtain("group1", Conversation.ConversationType.GROUP, content);
        message.setSenderUserId(sender);
        RongIM.getInstance().receiveMessage(message);
    }
}
