package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.AppTestBase;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.VideoSaveBean;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoProviderTest extends AppTestBase {

    @Test
    public void showsAndPlaysSentAndReceivedVideos() throws Exception {
        VideoProvider provider = (VideoProvider) RongIM.getMessageTemplate(VideoMessage.class);
        Activity chat = Robolectric.setupActivity(Activity.class);
        View row = provider.newView(chat, null);

        // Sent: right bubble, size in MB, thumbnail; a click plays the local file.
        VideoMessage sent = video("Site.MP4", 5242880, "file:///sdcard/Site.MP4");
        sent.setThumbUri(Uri.parse("android.resource://com.fenrebex.tunneltraffic/" + R.mipmap.xm_tupian));
        UIMessage out = bind(provider, row, sent, Message.MessageDirection.SEND, R.drawable.rc_ic_bubble_right_file);
        assertEquals("5.00MB", ((TextView) row.findViewById(R.id.video_size)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.video_img)).getDrawable());
        provider.onItemClick(row, 0, sent, out);
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(sent.getLocalPath(), play.getData());
        assertEquals("video/mp4", play.getType());
        provider.onItemClick(row, 0, video("notes.txt", 10, "file:///sdcard/notes.txt"), out);
        assertNull(shadowOf(chat).getNextStartedActivity());

        // Received: left bubble; the first click downloads, keeps and plays a copy.
        byte[] clip = "ftypmp42".getBytes();
        Path served = Files.createDirectories(server.dataDir().resolve("uploads")).resolve("clip.mp4");
        Files.write(served, clip);
        VideoMessage received = video("clip.mp4", clip.length, null);
        received.setMediaUrl(Uri.parse("http://tunnel.example/uploads/clip.mp4"));
        UIMessage in = bind(provider, row, received, Message.MessageDirection.RECEIVE, R.drawable.rc_ic_bubble_left_file);
        provider.onItemClick(row, 1, received, in);
        play = nextStarted(chat);
        assertEquals("content://com.fenrebex.tunneltraffic.FileProvider/external_files/clip.mp4", play.getData().toString());
        assertArrayEquals(clip, Files.readAllBytes(new File(chat.getExternalFilesDir(null), "clip.mp4").toPath()));
        assertEquals(1, DataSupport.where("path_key=?", received.getMediaUrl().toString()).find(VideoSaveBean.class).size());

        // The second click plays the kept copy; the server has it no more.
        Files.delete(served);
        provider.onItemClick(row, 1, received, in);
        idle();
        assertEquals(play.getData(), shadowOf(chat).getNextStartedActivity().getData());
        assertEquals(1, DataSupport.findAll(VideoSaveBean.class).size());
    }

    private static VideoMessage video(String name, long size, String localPath) {
        VideoMessage video = new VideoMessage();
        video.setName(name);
        video.setSize(size);
        video.setLocalPath(localPath == null ? null : Uri.parse(localPath));
        return video;
    }

    /** Binds the message and checks its bubble. */
    private static UIMessage bind(VideoProvider provider, View row, VideoMessage content, Message.MessageDirection direction, int bubble) {
        Message message = Message.obtain("group1", Conversation.ConversationType.GROUP, content);
        message.setMessageDirection(direction);
        UIMessage ui = UIMessage.obtain(message);
        provider.bindView(row, 0, content, ui);
        assertEquals(bubble, shadowOf(row.findViewById(R.id.video_layout).getBackground()).getCreatedFromResId());
        return ui;
    }
}
