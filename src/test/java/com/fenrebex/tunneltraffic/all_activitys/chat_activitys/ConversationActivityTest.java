package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.ProjectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.rong.imkit.RongIM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ConversationActivityTest extends AppTestBase {

    @Test
    public void theChatButtonOpensTheTunnelsGroupWithNamesFromTheApi() throws Exception {
        RongIM.getInstance().logout(); // the kit's user cache outlives tests
        ProjectActivity project = enterTunnel("13800000001", "1", "龙泉山一号隧道");
        assertEquals(MyApplication.ROOGCLODE_TOKEN, RongIM.getInstance().getCurrentUserId());
        tap(project, project.findViewById(R.id.project_chat));
        Intent view = nextStarted(project);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(ConversationActivity.class.getName(), target.name);
        ConversationActivity chat = follow(view.setComponent(new ComponentName(target.packageName, target.name)));
        assertEquals("龙泉山一号隧道工作群", ((TextView) chat.findViewById(R.id.conversation_title)).getText().toString());

        // An unknown sender's name comes from Sd/getName through the screen's provider.
        assertNull(RongIM.getInstance().getUserInfo("13800000006"));
        List<?> friends = ReflectionHelpers.getField(chat, "friends");
        waitFor("the name", () -> !friends.isEmpty());
        assertEquals("孙强", RongIM.getInstance().getUserInfo("13800000006").getName());

        // 李明 has a role in tunnel 1 but is not in its chat group.
        project = enterTunnel("13800000002", "1", "龙泉山一号隧道");
        tap(project, project.findViewById(R.id.project_chat));
        assertEquals("请联系项目负责人加入群聊", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(project).getNextStartedActivity());
    }
}
