/*
 * Draws VideoMessage items in the RongIM chat list and plays them on tap. newView inflates the row
 * and keeps its views in a ViewHolder tag, and bindView fills in the size, the thumbnail and a
 * left or right bubble. onItemClick checks the file name's extension and builds a video MIME type.
 * A sent message opens its local Uri. A received one is looked up by media URL in the LitePal
 * VideoSaveBean table, downloaded and recorded first if absent, then passed to playVideo. Each
 * click sets mContext, which playVideo uses, including from the download callback.
 */
package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.VideoSaveBean;
import com.fenrebex.tunneltraffic.utils.LogUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.RCMessageFrameLayout;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

/**
 * <p>
 * <p>
 * 视频消息的渲染
 */

@ProviderTag(messageContent = VideoMessage.class, showProgress = true, showReadState = true)

public class VideoProvider extends IContainerItemProvider.MessageProvider<VideoMessage> {

    /**
     * Null until the first click; playVideo depends on it having been set.
     */
    private Context mContext = null;

    @Override
    public Spannable getContentSummary(VideoMessage videoMessage) {

        // The same summary text is returned for every video message, whatever its content.
        return new SpannableString("这是一条自定义消息VideoMessage");
    }

    @Override
    public void onItemClick(View view, int position, VideoMessage videoMessage, UIMessage uiMessage) {

        ViewHolder holder = (ViewHolder) view.getTag();
        mContext = view.getContext();

        if (videoMessage != null) {
            LogUtil.e("==VideoProvider", videoMessage.getThumbUri() + "----" + videoMessage.getLocalPath()+"---"+videoMessage.getMediaUrl());
            // A missing name, or one whose extension is not listed, makes the tap do nothing.
            if (!TextUtils.isEmpty(videoMessage.getName()) && isCanUsedVideoFileType(videoMessage.getName())) {
                String lowerName = videoMessage.getName().toLowerCase();
                String type = "";
                // The suffixes match those in isCanUsedVideoFileType, so type is always set here.
                // For example, "Clip.MOV" becomes "clip.mov" and the MIME type "video/mov".
                if (lowerName.endsWith(".mp4")) {
                    type = "mp4";
                } else if (lowerName.endsWith(".mov")) {
                    type = "mov";
                } else if (lowerName.endsWith(".avi")) {
                    type = "avi";
                } else if (lowerName.endsWith(".wmv")) {
                    type = "wmv";
                } else if (lowerName.endsWith(".movie")) {
                    type = "movie";
                } else if (lowerName.endsWith(".3gp")) {
                    type = "3gp";
                }
                final Uri localVideo = videoMessage.getLocalPath();
                final Uri mediaVideo = videoMessage.getMediaUrl();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final String mimeType = "video/" + type;

                // A sent video is opened from its local Uri as is, with FLAG_ACTIVITY_NEW_TASK. A
                // null local Uri makes the tap do nothing.
                if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    LogUtil.e("==", uiMessage.getMessageDirection().toString());
                    if (localVideo != null) {
                        try {
                            intent.setDataAndType(localVideo, mimeType);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (mediaVideo != null) {
                        // path_key holds the remote URL string. When several rows match, the first
                        // one is used.
                        List<VideoSaveBean> saveBeanList = DataSupport.where("path_key=?", mediaVideo.toString()).find(VideoSaveBean.class);
                        LogUtil.e(saveBeanList.toString());
                        if (saveBeanList.size() == 0) {
                            /**
                             * 下载视频并记录本地路径后播放
                             */
                            OkGo.get(mediaVideo.toString()).execute(new FileCallback() {
                                @Override
                                public void onSuccess(File file, Call call, Response response) {

                                    LogUtil.e("==e", file.getPath() + "==" + response.toString());
                                    String path = file.getPath();
                                    String downloadPath = "file://" + path;
                                    Uri videoUri = Uri.parse(downloadPath);

                                    // The record is saved before playback, so the next tap on this
                                    // message skips the download. saveThrows throws if the save
                                    // fails, and then playVideo is not reached.
                                    VideoSaveBean videoSaveBean = new VideoSaveBean();
                                    videoSaveBean.setPath(downloadPath);
                                    videoSaveBean.setPath_key(mediaVideo.toString());
                                    videoSaveBean.saveThrows();
                                    LogUtil.e(DataSupport.findAll(VideoSaveBean.class).toString());

                                    playVideo(intent, mimeType, downloadPath, videoUri);
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // Nothing is saved on failure, so the next tap tries the
                                    // download again.
                                    super.onError(call, response, e);
                                    LogUtil.e("==error", e.toString());
                                }
                            });
                        } else {
                            // A cached path is played as stored, with no new download.
                            String downloadPath = saveBeanList.get(0).getPath();
                            Uri videoUri = Uri.parse(downloadPath);
                            playVideo(intent, mimeType, downloadPath, videoUri);
                        }
                    }
                }


            }

        }
    }

    private void playVideo(Intent intent, String mimeType, String downloadPath, Uri videoUri) {

        // Below Android 7.0 the file Uri is passed as is. From 7.0 on, file Uris may not be shared
        // with other apps, so a FileProvider content Uri with a read grant is used. Its authority
        // string must equal the one the provider is declared with.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                intent.setDataAndType(videoUri, mimeType);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("==e1", e.toString());
            }
        } else {


            // downloadPath carries a "file://" prefix; the provider needs the plain file path
            Uri download7_0 = FileProvider.getUriForFile(mContext, "com.fenrebex.tunneltraffic.FileProvider", new File(videoUri.getPath()));
            try {
                intent.setDataAndType(download7_0, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("==e2", e.toString());
            }
        }
    }


    /**
     * Case-insensitive suffix check: "A.3GP" and "b.mp4" pass, while "c.mkv", "" and null return
     * false.
     */
    private boolean isCanUsedVideoFileType(String name) {
        boolean returnValue = false;
        if (name != null && (!"".equals(name))) {
            name = name.toLowerCase();
            if (name.endsWith(".mp4")) {
                returnValue = true;
            } else if (name.endsWith(".mov")) {
                returnValue = true;
            } else if (name.endsWith(".avi")) {
                returnValue = true;
            } else if (name.endsWith(".wmv")) {
                returnValue = true;
            } else if (name.endsWith(".movie")) {
                returnValue = true;
            } else if (name.endsWith(".3gp")) {
                returnValue = true;
            }
        }

        return returnValue;
    }

    @Override
    public void bindView(View view, int i, VideoMessage videoMessage, UIMessage uiMessage) {

        VideoProvider.ViewHolder viewHolder = (VideoProvider.ViewHolder) view.getTag();
        if (videoMessage.getSize() != 0) {
            // Bytes are shown in MB with grouping and two decimals. 1572864 / 1024 / 1024 = 1.5
            // gives "1.50MB", and 1610612736 bytes gives "1,536.00MB". A size of 0 leaves the text
            // untouched.
            DecimalFormat df2 = new DecimalFormat(",##0.00");
            String size = df2.format(Double.valueOf(videoMessage.getSize()) / 1024 / 1024);
            viewHolder.video_size.setText(size + "MB");
        }
        if (videoMessage.getThumbUri() != null) {
            viewHolder.video_img.setImageURI(videoMessage.getThumbUri());
        }

        // Received messages use the left bubble and all others the right one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            viewHolder.video_layout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        } else {
            viewHolder.video_layout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The holder is stored as the view's tag, which bindView and onItemClick read back.
        ViewHolder viewHolder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.rc_videomessage, null);
        viewHolder.video_img = view.findViewById(R.id.video_img);
        viewHolder.video_layout = view.findViewById(R.id.video_layout);
        viewHolder.start_iv = view.findViewById(R.id.start_iv);
        viewHolder.video_size = view.findViewById(R.id.video_size);

        view.setTag(viewHolder);
        return view;
    }


    private static class ViewHolder {
        AsyncImageView video_img;
        ImageView start_iv;
        RCMessageFrameLayout video_layout;
        TextView video_size;
    }

}
