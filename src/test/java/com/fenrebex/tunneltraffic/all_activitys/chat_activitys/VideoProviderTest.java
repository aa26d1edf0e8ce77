/*
 * Drives the chat's video rows through one sent video and two received messages, checking bubble
 * backgrounds, the size label, the thumbnail and what each tap starts. The received clip is served
 * from the uploads folder under the test server's data directory. The first tap downloads it into
 * the app's external files, records one VideoSaveBean keyed by its URL and plays it through the
 * FileProvider. A later tap plays that kept copy even after the served file is deleted.
 */
package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.VideoSaveBean;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoProviderTest extends InChat {

    @Test
    public void showsAndPlaysSentAndReceivedVideos() throws Exception {
        // Sent through the plugin: right bubble, size in MB, under the user's own name; a tap plays the local file.
        File file = new File(chat.getExternalFilesDir(null), "Site.MP4");
        // 1572864 bytes is 1.5 × 1048576, so the size label must read 1.50MB.
        Files.write(file.toPath(), new byte[1572864]);
        pickVideo(file, Activity.RESULT_OK);
        // The sender's name is checked by polling rather than asserted at once.
        waitFor("the user's name", () -> "张建国".equals(sender(0)));
        assertBubble(0, R.drawable.rc_ic_bubble_right_file);
        assertEquals("1.50MB", ((TextView) bubble(0).findViewById(R.id.video_size)).getText().toString());
        bubble(0).performClick();
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content", play.getData().getScheme());
        assertEquals("video/mp4", play.getType());

        // Received: left bubble with its thumbnail; the first tap downloads, keeps and plays a copy.
        byte[] clip = "ftypmp42".getBytes();
        // Written under the server's uploads folder to match the /uploads/clip.mp4 path in the
        // message's media URL.
        Path served = Files.createDirectories(server.dataDir().resolve("uploads")).resolve("clip.mp4");
        Files.write(served, clip);
        VideoMessage received = new VideoMessage();
        received.setName("clip.mp4");
        received.setSize(clip.length);
        received.setThumbUri(Uri.parse("android.resource://com.fenrebex.tunneltraffic/" + R.mipmap.xm_tupian));
        received.setMediaUrl(Uri.parse("http://tunnel.example/uploads/clip.mp4"));
        receive("13800000006", received);
        assertBubble(1, R.drawable.rc_ic_bubble_left_file);
        assertNotNull(((ImageView) bubble(1).findViewById(R.id.video_img)).getDrawable());
        bubble(1).performClick();
        play = nextStarted(chat);
        assertEquals("content://com.fenrebex.tunneltraffic.FileProvider/external_files/clip.mp4", play.getData().toString());
        assertArrayEquals(clip, Files.readAllBytes(new File(chat.getExternalFilesDir(null), "clip.mp4").toPath()));
        // Exactly one saved record carries the media URL in path_key after the first tap's
        // download.
        assertEquals(1, DataSupport.where("path_key=?", received.getMediaUrl().toString()).find(VideoSaveBean.class).size());

        // The second tap plays the kept copy; the server has it no more.
        Files.delete(served);
        bubble(1).performClick();
        idle();
        assertEquals(play.getData(), shadowOf(chat).getNextStartedActivity().getData());
        // Still one record in all, so replaying the kept copy adds no second row.
        assertEquals(1, DataSupport.findAll(VideoSaveBean.class).size());

        // A name that is not a video's is ignored.
        VideoMessage notes = new VideoMessage();
        notes.setName("notes.txt");
        notes.setMediaUrl(Uri.parse("http://tunnel.example/uploads/notes.txt"));
        receive("13800000006", notes);
        bubble(2).performClick();
        idle();
        // Null means tapping the notes.txt row started no activity at all.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /**
     * Compares the resource id the video_layout background was created from with the expected
     * bubble drawable.
     */
    private void assertBubble(int row, int bubble) {
        View layout = bubble(row).findViewById(R.id.video_layout);
        assertEquals(bubble, shadowOf(layout.getBackground()).getCreatedFromResId());
    }
}
