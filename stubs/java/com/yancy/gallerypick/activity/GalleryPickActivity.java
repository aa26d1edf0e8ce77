// Stand-in for GalleryPick (com.yancy.gallerypick), written for this project from how its code calls it.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选图界面：列出 Pictures 和 DCIM 下的图片（新的在前），每格一个勾选框，最多勾 maxSize 张，
 * “确定”把勾选的路径交给回调。
 */
public class GalleryPickActivity extends Activity {
    private static final int COLUMNS = 3;

    private GalleryConfig config;
    private final List<String> images = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private int max;
    private int cellSize;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryPick.getInstance().getGalleryConfig();
        if (config == null) {
            finish();
            return;
        }
        max = config.isMultiSelect() ? config.getMaxSize() : 1;
        selected.addAll(config.getPathList());
        images.addAll(findImages());
        // 预先勾选但不在扫描目录里的图片也显示出来，好取消勾选
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (!images.contains(selected.get(i))) {
                images.add(0, selected.get(i));
            }
        }
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = cellSize / 12;

        titleView = new TextView(this);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextSize(18);
        root.addView(titleView);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Holder) view.getTag()).checkBox.toggle();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IHandlerCallBack callBack = config.getIHandlerCallBack();
                if (callBack != null) {
                    callBack.onStart();
                    callBack.onSuccess(new ArrayList<>(selected));
                    callBack.onFinish();
                }
                finish();
            }
        });
        root.addView(confirm);

        setContentView(root);
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        IHandlerCallBack callBack = config.getIHandlerCallBack();
        if (callBack != null) {
            callBack.onCancel();
            callBack.onFinish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (config != null && config.getImageLoader() != null) {
            config.getImageLoader().clearMemoryCache();
        }
    }

    private void updateTitle() {
        titleView.setText("选择图片 (" + selected.size() + "/" + max + ")");
    }

    /**
     * Walks the Pictures and DCIM folders on disk, unlike the GalleryPick library, which loads its
     * list through the MediaStore. Images stored anywhere else never appear here unless they were
     * passed in pre-selected.
     */
    private static List<String> findImages() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long d = b.lastModified() - a.lastModified();
                return d > 0 ? 1 : d < 0 ? -1 : 0;
            }
        });
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                out.add(f);
            }
        }
    }

    private static class Holder {
        ImageView imageView;
        CheckBox checkBox;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                FrameLayout cell = new FrameLayout(GalleryPickActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                holder = new Holder();
                holder.imageView = new ImageView(GalleryPickActivity.this);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(holder.imageView, new FrameLayout.LayoutParams(cellSize, cellSize));
                holder.checkBox = new CheckBox(GalleryPickActivity.this);
                holder.checkBox.setFocusable(false);
                cell.addView(holder.checkBox, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                cell.setTag(holder);
                convertView = cell;
            } else {
                holder = (Holder) convertView.getTag();
            }
            final String path = images.get(position);
            if (config.getImageLoader() != null) {
                config.getImageLoader().displayImage(GalleryPickActivity.this, GalleryPickActivity.this,
                        path, holder.imageView, cellSize, cellSize);
            }
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selected.contains(path));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (!isChecked) {
                        selected.remove(path);
                    } else if (selected.size() >= max) {
                        button.setChecked(false);
                        Toast.makeText(GalleryPickActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                    } else if (!selected.contains(path)) {
                        selected.add(path);
                    }
                    updateTitle();
                }
            });
            return convertView;
        }
    }
}
