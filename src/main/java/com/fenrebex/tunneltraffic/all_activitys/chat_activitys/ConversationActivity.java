/*
 * Hosts a chat conversation and supplies user names to RongIM. The header title comes from the
 * "title" query parameter of the intent's data Uri. initView registers a user info provider and a
 * receive listener with the SDK, and onDestroy clears both. When the SDK asks for a user,
 * findUserById starts a name request and searches the local friends list. A successful reply adds
 * the user to that list and pushes the name into the SDK cache, so the name appears after the
 * request returns.
 */
package com.fenrebex.tunneltraffic.all_activitys.chat_activitys;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.fenrebex.tunneltraffic.MyApplication;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.beans.Friends;
import com.fenrebex.tunneltraffic.utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>
 * 聊天页面
 */

public class ConversationActivity extends FragmentActivity {

    private ImageView conversation_back;
    private TextView conversation_title;
    private Uri uri;
    private String title;

    /**
     * Grows by one entry for each successful name reply and is never cleared. An id fetched twice
     * appears twice, and lookups take the first match.
     */
    private List<Friends> friends = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        initView();
        doBusiness();
    }

    private void doBusiness() {
        uri = this.getIntent().getData();
        // The data Uri must be present. name and targetId are only logged.
        title = uri.getQueryParameter("title");
        String name = uri.getQueryParameter("name");
        String targetId = uri.getQueryParameter("targetId");

        LogUtil.e("==title" + title + "---" + name + "--" + targetId);
        conversation_title.setText(title);

        conversation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });

    }

    /**
     * 根据id查找出来name
     * @param userId
     * @return
     */
    private UserInfo findUserById(String userId) {
        // The request is asynchronous, so the first call for an id finds nothing and returns null;
        // the name arrives later through refreshUserInfoCache. A new request is sent on every
        // call, even when the id is already in friends.
        initName(userId);

        if (friends != null) {
            LogUtil.e("==friends", friends.toString());
            for (Friends friend : friends) {
                if (friend.getUserId().equals(userId)) {
                    return new UserInfo(friend.getUserId(), friend.getName(), null);
                }
            }
        }
        return null;
    }

    private void initView() {
        conversation_back = findViewById(R.id.conversation_back);
        conversation_title = findViewById(R.id.conversation_title);

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {

                return findUserById(userId);
            }
        }, true);



        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());


    }

    @Override
    protected void onDestroy() {
        // The SDK holds both statically; they reference this screen.
        RongIM.setUserInfoProvider(null, false);
        RongIM.setOnReceiveMessageListener(null);
        super.onDestroy();
    }

    private void initName(final String userId) {
        // uuid is the id being looked up and token is the stored login token. Every id shares the
        // cache key "conversation".
        OkGo.post(ApiContent.getApiContent().getName())
                .cacheKey("conversation")
                .cacheMode(CacheMode.DEFAULT)
                .params("uuid", userId)
                .params("token", MyApplication.PERSONAL_TYPE_LOGIN_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("==conversation", s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // code is compared as a string, so a reply must carry code "1" and a data
                        // object for the name to be recorded.
                        if (jsonObject.getString("code").equals("1") && data != null) {
                            friends.add(new Friends(userId, data.getString("username")));

                            //异步更新SDK中的用户信息缓存
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, data.getString("username"), null));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request is only logged, so findUserById keeps returning null
                        // for that id until a later request succeeds.
                        LogUtil.e("==error", e.toString());
                    }
                });
    }

    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        /**
         * Only logs the message type and the sender, then returns false.
         */
        @Override
        public boolean onReceived(Message message, int left) {
            LogUtil.e("==message", message.getObjectName() + "==" + message.getSenderUserId());
            return false;
        }
    }
}
