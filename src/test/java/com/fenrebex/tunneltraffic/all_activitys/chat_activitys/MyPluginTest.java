/*
 * Checks the chat's plugin bar and its video plugin. The bar must hold three buttons, each with a
 * label and a top icon. The third button starts a video picker. A cancelled pick sends nothing,
 * while a confirmed pick sends one video message to group1 carrying the file's name, size and a
 * content Uri, and the row shows at once.
 */
package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.*;

public class MyPluginTest extends InChat {

    @Test
    public void theVideoPluginSendsThePickedFile() throws Exception {
        // The default plugins plus 视频, each with its icon.
        assertEquals(3, pluginBar().getChildCount());
        for (int i = 0; i < 3; i++) {
            // Cuts two characters per button from the joined labels: for i=1 it takes indices 2 to
            // 4, the second button's label.
            assertEquals("图片文件视频".substring(2 * i, 2 * i + 2), ((Button) pluginBar().getChildAt(i)).getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each button's icon must sit
            // above its text.
            assertNotNull(((Button) pluginBar().getChildAt(i)).getCompoundDrawables()[1]);
        }

        File video = new File(chat.getExternalFilesDir(null), "face.mp4");
        Files.write(video.toPath(), new byte[2048]);
        // A cancelled pick still hands back the request intent, so its action and type are checked
        // while no row exists yet.
        Intent pick = pickVideo(video, Activity.RESULT_CANCELED);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        assertEquals(0, rows().getChildCount());

        // The picked video comes back to the plugin and is sent to this conversation, which shows it at once.
        pickVideo(video, Activity.RESULT_OK);
        assertEquals(1, rows().getChildCount());
        Message sent = RongIM.getInstance().getMessages(Conversation.ConversationType.GROUP, "group1").get(0);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        VideoMessage content = (VideoMessage) sent.getContent();
        assertEquals("face.mp4", content.getName());
        assertEquals(2048, content.getSize());
        assertEquals("content", content.getLocalPath().getScheme());
    }
}
