/*
 * Shows images from a list of path strings, in one of two modes fixed at construction. With addImg
 * false, each row loads its image from the server prefix plus its path and passes delete clicks to
 * an OnDeleteItemListener. With addImg true, rows load their path as given and remove themselves
 * from the list on delete. In that mode one extra trailing row shows a plus icon, and its click
 * goes to an OnAddItemListener. getItemCount and getItemViewType together decide the row count and
 * which of the three bind branches runs.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.all_apis.ApiContent;

import java.util.ArrayList;
import java.util.List;

public class BitMapAdapter extends RecyclerView.Adapter<BitMapAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> data;
    private OnDeleteItemListener deleteItemListener;
    private OnAddItemListener addItemListener;
    /**
     * True adds the trailing add row and makes rows remove themselves on delete; false makes rows
     * load from the server and report deletes to the listener.
     */
    private boolean addImg;

    public BitMapAdapter(Context context, @Nullable List<String> data, boolean addImg) {
        this.addImg = addImg;
        // A non-null list is kept by reference, so removals in add mode change the caller's list
        // too.
        this.data = data == null ? new ArrayList<String>() : data;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        if (!addImg) return data.size();
        // Add mode always shows one more row than there are paths: an empty list gives 1 row (only
        // the add row), and 3 paths give 4.
        if (data.size() == 0) return 1;
        return data.size() + 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses this same layout, so each bind branch sets the delete view and the
        // image itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_bitmap, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the display mode, and types 1 and 2 split the add mode rows: with 3 paths,
        // positions 0 to 2 are type 1 and position 3 is type 2.
        if (!addImg) return 0;
        if (position < data.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                String img_url = ApiContent.getApiContent().IP_WORD + data.get(position);
                // Backslashes in the stored path are turned into forward slashes so the joined
                // string works as a URL path.
                img_url = img_url.replace("\\", "/");
                Glide.with(mContext).load(img_url).into(holder.img);
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteItemListener != null) {
                            deleteItemListener.deleteItem(position);
                        }

                    }
                });
                break;
            case 1:
                holder.tvDelete.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.get(position)).into(holder.img);
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.remove(position);
                        // A full refresh is needed because every later row moves up one position
                        // and the add row moves with them.
                        notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                Log.e("janedoe", position + "::22::" + data.size());
                // The add row has no path, so its delete view is hidden and the plus drawable
                // takes the image's place.
                holder.tvDelete.setVisibility(View.GONE);
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jia));
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Log.e("janedoe","::点击::"+data.size());
                        if (addItemListener != null) {
                            addItemListener.addItem(v);
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.deleteItemListener = onDeleteItemListener;
    }

    public void setOnAddItemListener(OnAddItemListener addItemListener) {
        this.addItemListener = addItemListener;
    }

    public interface OnAddItemListener {
        void addItem(View view);
    }

    public interface OnDeleteItemListener {
        void deleteItem(int position);
    }

    /**
     * Holds the image and delete views of one row, looked up once when the view is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_name);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
