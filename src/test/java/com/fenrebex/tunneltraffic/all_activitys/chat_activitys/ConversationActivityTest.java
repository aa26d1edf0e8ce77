package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.widget.TextView;

import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_activitys.ProjectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ConversationActivityTest extends InChat {

    @Test
    public void theChatButtonOpensTheTunnelsGroupWithNamesFromTheApi() throws Exception {
        // The chat user id is the phone that Sd/index's rong_token carries.
        assertEquals("13800000001", RongIM.getInstance().getCurrentUserId());
        assertEquals("龙泉山一号隧道工作群", ((TextView) chat.findViewById(R.id.conversation_title)).getText().toString());
        assertEquals(0, rows().getChildCount());

        // A member's message shows at once; the sender's name comes from Sd/getName through the screen's provider.
        receive("13800000006", new VideoMessage());
        assertEquals(1, rows().getChildCount());
        waitFor("the name", () -> "孙强".equals(sender(0)));
        assertEquals("孙强", RongIM.getInstance().getUserInfo("13800000006").getName());

        // 李明 has a role in tunnel 1 but is not in its chat group.
        ProjectActivity project = enterTunnel("13800000002", "1", "龙泉山一号隧道");
        tap(project, project.findViewById(R.id.project_chat));
        assertEquals("请联系项目负责人加入群聊", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(project).getNextStartedActivity());
    }
}
