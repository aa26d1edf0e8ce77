/*
 * Adds a "video" entry to the chat extension bar. onClick stores the extension and opens a system
 * picker for any video. When the picker returns, onActivityResult builds a VideoMessage from the
 * chosen Uri, fills in its name and size, and sends it to the conversation of the stored
 * extension. The onClick state is therefore needed before a result can be sent.
 */
package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.utils.LogUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;

/**
 * 扩展栏里的“视频”插件：选一个视频，作为 VideoMessage 发到当前会话。
 */
public class MyPlugin implements IPluginModule {
    /**
     * Request code passed to startActivityForPluginResult for the video picker.
     */
    public static final int REQUEST_VIDEO = 1;
    /**
     * The extension of the last click, which tells onActivityResult the conversation to send to.
     */
    private RongExtension extension;
    /**
     * Application context from the last click; it stays null if the fragment had no activity, and
     * then the content query is skipped.
     */
    private Context context;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.jia);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        if (currentFragment.getActivity() != null) {
            context = currentFragment.getActivity().getApplicationContext();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // Routes the picker's result back to this plugin's onActivityResult.
        extension.startActivityForPluginResult(intent, REQUEST_VIDEO, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, an empty result, or a result with no earlier click sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null) {
            return;
        }
        Uri uri = data.getData();
        VideoMessage videoMessage = new VideoMessage();
        videoMessage.setLocalPath(uri);
        // Name and size are filled in before the message is built from the content.
        readNameAndSize(uri, videoMessage);
        // The target id and conversation type come from the extension stored at the last click.
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), videoMessage);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.e("==MyPlugin", "视频消息已发送");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.e("==MyPlugin", "视频消息发送失败：" + errorCode);
            }
        });
    }

    /**
     * content:// Uris are asked for their display name and size; file:// Uris, or a query that
     * gives nothing, fall back to the file itself.
     */
    private void readNameAndSize(Uri uri, VideoMessage videoMessage) {
        if ("content".equals(uri.getScheme()) && context != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                // Only the first row of the query is read.
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    // getColumnIndex returns -1 when the provider has no such column.
                    if (nameIndex >= 0) {
                        videoMessage.setName(cursor.getString(nameIndex));
                    }
                    // An unknown size leaves the field at 0.
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        videoMessage.setSize(cursor.getLong(sizeIndex));
                    }
                }
            } catch (Exception e) {
                LogUtil.e("==MyPlugin", e.toString());
            } finally {
                // The cursor is closed even when the query or a read throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Runs only when no name was found yet. It treats the Uri path as a file and also
        // overwrites the size; a path with no file behind it gives a length of 0.
        if (videoMessage.getName() == null && uri.getPath() != null) {
            File file = new File(uri.getPath());
            videoMessage.setName(file.getName());
            videoMessage.setSize(file.length());
        }
    }
}
