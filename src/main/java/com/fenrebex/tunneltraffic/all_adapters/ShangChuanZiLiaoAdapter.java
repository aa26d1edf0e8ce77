/*
 * Lists images with a description field, in one of two modes fixed when the adapter is built. In
 * local mode each row loads an image file from its path. Its description is typed in place and
 * written back into the row's ImageDataBean, and delete removes the item from the list. In remote
 * mode each row loads from the server prefix plus its path and only shows the description, while
 * edit and delete clicks go to an OnItemClickListener with the row's bean. Each row sits in a
 * horizontal scroll view, which is scrolled back to its start after these clicks.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;
import com.fenrebex.tunneltraffic.beans.ImageDataBean;

import java.io.File;
import java.util.List;

public class ShangChuanZiLiaoAdapter extends RecyclerView.Adapter<ShangChuanZiLiaoAdapter.MyViewHolder> {
    private Activity activity;
    private List<ImageDataBean> list;
    private OnItemClickListener itemClickListener;
    /**
     * Set only by the three-argument constructor; false, the default, selects remote mode.
     */
    private boolean bitmapLocal = false;

    public ShangChuanZiLiaoAdapter(Activity mActivity, List<ImageDataBean> list) {
        this.activity = mActivity;
        this.list = list;

    }

    public ShangChuanZiLiaoAdapter(Activity mActivity, List<ImageDataBean> list, boolean bitmapLocal) {
        this.activity = mActivity;
        this.list = list;
        this.bitmapLocal = bitmapLocal;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_list_shangchuan, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (bitmapLocal) {
            // Local mode has no separate edit action, so the edit view is hidden and the field
            // itself is editable.
            holder.tvEdit.setVisibility(View.GONE);
            File file = new File(list.get(position).getPic());
            Glide.with(activity).load(file).asBitmap().into(holder.img);
            holder.editText.setEnabled(true);
            // Also restores touch focus, which setFocusable(false) on delete took away.
            holder.editText.setFocusableInTouchMode(true);
            holder.editText.setHint(activity.getResources().getString(R.string.xiangmushuiming));
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is disabled and made unfocusable before removal; the next local
                    // bind enables it again.
                    holder.editText.setEnabled(false);
                    holder.editText.setFocusable(false);
                    list.remove(position);
                    holder.scrollView.scrollTo(0, 0);
                    // A full refresh is needed because every later row moves up one position.
                    notifyDataSetChanged();
                }
            });
            // The watcher is kept in the tag so a recycled view can drop the watcher of the row it
            // showed before. The field is then set from this row's item.
            if (!(holder.editText.getTag() instanceof TextWatcher)) {
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only non-empty text is stored, so clearing the field leaves the item's
                        // description at its last non-empty value.
                        if (s != null && s.length() > 0) {
                            list.get(position).setDesc(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.editText.addTextChangedListener(watcher);
                holder.editText.setTag(watcher);
            } else {
                TextWatcher watcher = (TextWatcher) holder.editText.getTag();
                // The previous watcher is removed so typing in a recycled view no longer writes
                // into the item it showed before.
                holder.editText.removeTextChangedListener(watcher);
                TextWatcher watcher1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s != null && s.length() > 0) {
                            list.get(position).setDesc(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.editText.addTextChangedListener(watcher1);
                holder.editText.setTag(watcher1);
            }
            // This runs after the new watcher is attached, so it fires onTextChanged and, when
            // non-empty, writes the same description back into this row's item.
            holder.editText.setText(list.get(position).getDesc());
        } else {
            String img_url = ApiContent.getApiContent().IP_WORD + list.get(position).getPic();
            // Backslashes in the stored path become forward slashes to form the URL.
            img_url = img_url.replace("\\", "/");
            Glide.with(activity).load(img_url).asBitmap().into(holder.img);
            holder.editText.setText(list.get(position).getDesc());
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.scrollView.scrollTo(0, 0);
                    // The listener must be set before a row is clicked, since it is called here
                    // without a null check.
                    itemClickListener.edit(list.get(position));
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.delete(list.get(position));
                    holder.scrollView.scrollTo(0, 0);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one row, looked up once per created view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        EditText editText;
        TextView tvEdit, tvDelete;
        HorizontalScrollView scrollView;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_name);
            editText = itemView.findViewById(R.id.et_edit);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            scrollView = itemView.findViewById(R.id.scroll_view);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // The field is as wide as the screen less the dp_140 dimension in pixels, cut to an
            // int: a 1080 px screen with dp_140 at 420 px gives 660 px.
            int px = (int) (dm.widthPixels - activity.getResources().getDimension(R.dimen.dp_140));
            editText.setWidth(px);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void edit(ImageDataBean bean);

        void delete(ImageDataBean bean);
    }
}
