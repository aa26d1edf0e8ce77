/*
 * PopupWindow subclass whose nested builders assemble two menus on top of the dimming from
 * setBackground. CommonInformationBuilder shows stock messages from a string array and hands a
 * tapped one to an OnSendMessage callback before closing. OpenProjectBuilder builds three
 * full-width rows in code: the first two call an OnListenSendAndOpen listener and the third just
 * dismisses. Each builder keeps its latest popup in a field, and its handlers close that popup.
 */
package com.fenrebex.tunneltraffic.views;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_adapters.CommonLanguageAdapter;

public class PromptPopupWindow extends PopupWindow {
    public static class CommonInformationBuilder extends PopupWindowBuilderAbstract {
        private RecyclerView recyclerView;
        private PopupWindow pop;
        private View view;

        public CommonInformationBuilder(Activity mActivity) {
            super(mActivity);
        }

        @Override
        public PopupWindow create() {
            pop = new PromptPopupWindow();
            view = activity.getLayoutInflater().inflate(R.layout.pop_common_language, null);
            pop.setContentView(view);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Full screen width and two thirds of the height, for example 1080x1280 px on a
            // 1080x1920 display.
            pop.setWidth(metrics.widthPixels);
            pop.setHeight(metrics.heightPixels * 2 / 3);
            setBackground(activity, pop);
            // The builder itself listens on the cancel view, and onClick below dismisses the popup
            // for that id.
            view.findViewById(R.id.tv_cancel).setOnClickListener(this);
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Each entry of normal_msg becomes one row.
            String[] msg = activity.getResources().getStringArray(R.array.normal_msg);
            CommonLanguageAdapter adapter = new CommonLanguageAdapter(activity, msg);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickItemListener(new CommonLanguageAdapter.OnClickItemListener() {
                @Override
                public void item(String msg) {
                    // The send callback is optional; without one, a tap only closes the popup.
                    if (sendMessage != null) {
                        sendMessage.sendMessage(msg);
                    }
                    pop.dismiss();
                }
            });
            return pop;
        }

        /**
         * It is read at tap time, so it can be set before or after create.
         */
        private OnSendMessage sendMessage;

        public void setOnSendMessage(OnSendMessage sendMessage) {
            this.sendMessage = sendMessage;
        }

        public interface OnSendMessage {
            void sendMessage(String msg);
        }

        @Override
        public void onClick(View v) {
            // Only the cancel view is wired here; any other id falls through the switch and does
            // nothing.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    pop.dismiss();
                    break;
            }
        }
    }

    public static class OpenProjectBuilder extends PopupWindowBuilderAbstract {
        private PopupWindow pop;
        /**
         * Read unchecked by the send and open rows, so setOnListenSendAndOpen must be called
         * before either row is tapped; it may come after create.
         */
        private OnListenSendAndOpen listener;

        public OpenProjectBuilder(Activity mActivity) {
            super(mActivity);
        }

        @Override
        public PopupWindow create() {
            pop = new PromptPopupWindow();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            LinearLayout linearLayout = new LinearLayout(activity);
            // One params object, full screen width by wrap content, is shared by the container and
            // the open and cancel rows. The send row keeps the default params from addView, and
            // setWidth gives it the same width.
            LinearLayout.LayoutParams paramsLiner = new LinearLayout.LayoutParams(metrics.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(paramsLiner);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            pop.setContentView(linearLayout);
            // Dimension resources come back already in pixels, which is why setTextSize below uses
            // COMPLEX_UNIT_PX instead of its default sp unit.
            int textHeight = (int) activity.getResources().getDimension(R.dimen.dp_45);
            float textSize = activity.getResources().getDimension(R.dimen.sp_14);
            TextView tvSendFriends = new TextView(activity);
            tvSendFriends.setText(activity.getResources().getString(R.string.send_friends));
            tvSendFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvSendFriends.setTextColor(Color.BLACK);
            tvSendFriends.setWidth(metrics.widthPixels);
            tvSendFriends.setHeight(textHeight);
            tvSendFriends.setGravity(Gravity.CENTER);
            tvSendFriends.setBackgroundColor(Color.WHITE);
            linearLayout.addView(tvSendFriends);//发送给好友

            tvSendFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal runs first and restores the activity's opacity, then the
                    // listener's send is called; the open row below follows the same order.
                    pop.dismiss();
                    listener.send();
                }
            });
            // Transparent 1 px spacer between the first two rows; its height is the + 1 in the
            // popup height below.
            TextView line1 = new TextView(activity);
            line1.setWidth(metrics.widthPixels);
            line1.setHeight(1);
            line1.setBackgroundColor(Color.TRANSPARENT);
            linearLayout.addView(line1);//分隔线

            TextView tvOpenOther = new TextView(activity);
            tvOpenOther.setText(activity.getResources().getString(R.string.open_other_app));
            tvOpenOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvOpenOther.setTextColor(Color.BLACK);
            tvOpenOther.setWidth(metrics.widthPixels);
            tvOpenOther.setHeight(textHeight);
            tvOpenOther.setGravity(Gravity.CENTER);
            tvOpenOther.setBackgroundColor(Color.WHITE);
            tvOpenOther.setLayoutParams(paramsLiner);
            linearLayout.addView(tvOpenOther);//用其他程序打开

            tvOpenOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    listener.open();
                }
            });
            // Transparent dp_3 spacer that sets cancel apart from the two actions; its height also
            // counts in the popup height.
            TextView line2 = new TextView(activity);
            line2.setWidth(metrics.widthPixels);
            line2.setHeight((int) activity.getResources().getDimension(R.dimen.dp_3));
            line2.setBackgroundColor(Color.TRANSPARENT);
            linearLayout.addView(line2);//分隔线

            TextView tvCancel = new TextView(activity);
            tvCancel.setText(activity.getResources().getString(R.string.cancel));
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvCancel.setTextColor(Color.BLACK);
            tvCancel.setWidth(metrics.widthPixels);
            tvCancel.setHeight(textHeight);
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setBackgroundColor(Color.WHITE);
            tvCancel.setLayoutParams(paramsLiner);
            linearLayout.addView(tvCancel);//取消

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            // Height is the sum of the stacked children: three rows, the dp_3 gap and the 1 px
            // gap. For example, 135 px rows and a 9 px gap give 135*3 + 9 + 1 = 415 px. If a row
            // or spacer height changes, this sum has to change with it.
            pop.setHeight((int) (textHeight * 3 + activity.getResources().getDimension(R.dimen.dp_3) + 1));
            pop.setWidth(metrics.widthPixels);
            setBackground(activity, pop);
            return pop;
        }


        public void setOnListenSendAndOpen(OnListenSendAndOpen listener) {
            this.listener = listener;
        }

        public interface OnListenSendAndOpen {
            void send();

            void open();

        }
    }
}
