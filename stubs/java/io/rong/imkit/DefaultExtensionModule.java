// Stand-in for the RongCloud IM kit (io.rong.imkit / io.rong.imlib), written for this project from how its code calls it.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认插件：图片、文件。每次返回新的可修改列表。
 */
public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new DefaultPlugin("图片", android.R.drawable.ic_menu_gallery));
        plugins.add(new DefaultPlugin("文件", android.R.drawable.ic_menu_save));
        return plugins;
    }

    /** 只有标题和图标，点了不做事（替身没有图片、文件的发送界面）。 */
    private static class DefaultPlugin implements IPluginModule {
        private final String title;
        private final int icon;

        DefaultPlugin(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }

        @Override
        public Drawable obtainDrawable(Context context) {
            return ContextCompat.getDrawable(context, icon);
        }

        @Override
        public String obtainTitle(Context context) {
            return title;
        }

        /**
         * In the kit, the image and file plugins open a picker here and send whatever the user
         * chooses.
         */
        @Override
        public void onClick(Fragment fragment, RongExtension extension) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
