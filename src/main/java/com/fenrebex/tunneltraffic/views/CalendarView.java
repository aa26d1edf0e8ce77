/*
 * Builds a month calendar entirely in code: a clickable header above a grid of rows, each row a
 * horizontal LinearLayout of seven equal-width cells. updateDay rebuilds the whole grid from
 * scratch for a given month and set of marked days, and the constructor calls it once for the
 * current month. Clicks go to a single OnClickItemListener, which may be null.
 */
package com.fenrebex.tunneltraffic.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.tunneltraffic.beans.DateBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：顶部是"yyyy年M月"的标题（点击回调onYearListener），下面是七列的日期格子，
 * 先是"日一二三四五六"的星期行，再空出1号之前的格子。有记录的日子用蓝底白字标出。
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int MARK_COLOR = Color.rgb(0, 156, 255);

    private TextView header;
    private LinearLayout grid;
    private int year, month;
    /**
     * Private copy of the marked day numbers. updateDay refills it, so later changes to the
     * caller's list do not change the marks.
     */
    private List<Integer> days = new ArrayList<>();
    private OnClickItemListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(18);
        header.setTextColor(Color.BLACK);
        int pad = dp(12);
        header.setPadding(pad, pad, pad, pad);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onYearListener();
                }
            }
        });
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to match updateDay's 1-based month.
        updateDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, null);
    }

    /**
     * 显示year年month月（month从1开始），并标出days里的日子；days为null时不标。
     */
    public void updateDay(int year, int month, List<Integer> days) {
        this.year = year;
        this.month = month;
        this.days.clear();
        if (days != null) {
            this.days.addAll(days);
        }
        header.setText(year + "年" + month + "月");
        // Every call discards all the old rows and cells, including their click listeners, before
        // building new ones.
        grid.removeAllViews();

        LinearLayout row = newRow();
        for (String week : WEEK) {
            row.addView(newCell(week, Color.GRAY));
        }

        Calendar calendar = Calendar.getInstance();
        // clear resets every field, including the time of day, so only the year, month and day set
        // next decide the weekday lookup.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK counts from SUNDAY = 1, matching the weekday row that starts with 日. A month
        // whose 1st is a Wednesday (4) gets 3 blank cells.
        int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Number of days in that month, for example 30 for April.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        row = newRow();
        for (int i = 0; i < blank; i++) {
            row.addView(newCell("", Color.BLACK));
        }
        for (int day = 1; day <= max; day++) {
            // A new row starts only when the current row is full. A 31-day month whose 1st is a
            // Saturday fills 6 + 31 = 37 cells, which makes six rows of dates.
            if (row.getChildCount() == 7) {
                row = newRow();
            }
            // The mark is fixed when the grid is built and captured by the cell's listener, which
            // passes it as the fourth DateBean argument on a click.
            final boolean marked = this.days.contains(day);
            TextView cell = newCell(String.valueOf(day), marked ? Color.WHITE : Color.BLACK);
            if (marked) {
                cell.setBackgroundColor(MARK_COLOR);
            }
            final int d = day;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemListener(new DateBean(CalendarView.this.year, CalendarView.this.month, d, marked));
                    }
                }
            });
            row.addView(cell);
        }
        // 最后一行补满七格，保持每列等宽
        while (row.getChildCount() < 7) {
            row.addView(newCell("", Color.BLACK));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // The row is attached to the grid here, before any cells are added, with a fixed height of
        // 44dp.
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        return row;
    }

    private TextView newCell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setTextSize(15);
        cell.setGravity(Gravity.CENTER);
        // Zero width plus a weight of 1 shares the row's width equally among its cells.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        int margin = dp(2);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        return cell;
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density and truncates the result. For example,
        // 44dp at density 2.75 gives 121 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        /**
         * 点击某一天；bean.isEdit()为true表示这天已有记录
         */
        void onItemListener(DateBean bean);

        /**
         * 点击年月标题
         */
        void onYearListener();
    }
}
