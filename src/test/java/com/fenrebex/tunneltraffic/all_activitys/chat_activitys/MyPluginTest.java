package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.fenrebex.tunneltraffic.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyPluginTest extends AppTestBase {

    @Test
    public void theVideoPluginSendsThePickedFile() throws Exception {
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof ExtensionModule);
        FragmentActivity chat = Robolectric.setupActivity(FragmentActivity.class);
        List<IPluginModule> plugins = modules.get(0).getPluginModules(Conversation.ConversationType.GROUP);
        IPluginModule plugin = plugins.get(2);
        assertEquals("图片 文件 视频", plugins.get(0).obtainTitle(chat) + " " + plugins.get(1).obtainTitle(chat) + " " + plugin.obtainTitle(chat));
        assertTrue(plugins.size() == 3 && plugin instanceof MyPlugin);

        Fragment input = new Fragment();
        chat.getSupportFragmentManager().beginTransaction().add(input, "input").commitNow();
        plugin.onClick(input, new RongExtension("group1", Conversation.ConversationType.GROUP));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        // A picker's content Uri, from the app's FileProvider.
        File video = new File(chat.getExternalFilesDir(null), "face.mp4");
        Files.write(video.toPath(), new byte[2048]);
        Uri picked = FileProvider.getUriForFile(chat, "com.fenrebex.tunneltraffic.FileProvider", video);
        List<Message> sent = RongIM.getInstance().getSentMessages();
        int before = sent.size();
        plugin.onActivityResult(MyPlugin.REQUEST_VIDEO, Activity.RESULT_CANCELED, null);
        assertEquals(before, sent.size());
        plugin.onActivityResult(MyPlugin.REQUEST_VIDEO, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(before + 1, sent.size());
        assertEquals("group1", sent.get(before).getTargetId());
        VideoMessage content = (VideoMessage) sent.get(before).getContent();
        assertEquals("face.mp4", content.getName());
        assertEquals(2048, content.getSize());
        assertEquals(picked, content.getLocalPath());
    }
}
