/*
 * Lists fixed text entries from a string array as numbered rows. The full text of a tapped row
 * goes to an OnClickItemListener, if one is set. The number shown starts at 1, while the array
 * index starts at 0.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.R;

public class CommonLanguageAdapter extends RecyclerView.Adapter<CommonLanguageAdapter.MyViewHolder> {
    private Activity activity;
    private String[] msg;
    private OnClickItemListener itemListener;

    public CommonLanguageAdapter(Activity activity, String[] msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_list_common_language, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Numbers are one-based: with msg {"a", "b"}, position 1 shows "2. b".
        holder.msg.setText((position + 1) + ". " + msg[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The listener gets the bare array text, without the number prefix.
                    itemListener.item(msg[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return msg.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
            // Inside the holder, msg names the holder's own TextView field, which shadows the
            // adapter's string array of the same name.
            msg = itemView.findViewById(R.id.tv_msg);
        }

        TextView msg;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.itemListener = listener;
    }

    public interface OnClickItemListener {
        void item(String content);
    }
}
