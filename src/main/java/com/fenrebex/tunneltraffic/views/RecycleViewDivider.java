/*
 * Item decoration that gives every item a top gap. For two or three columns it also sets left and
 * right gaps, so outer edges get a full gap and each pair of neighbours together makes one. Any
 * other column count gets only the top gap.
 */
package com.fenrebex.tunneltraffic.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private int spaceVertical = 0;
    private int spaceHorizontal = 0;
    private int pos;
    private  int column;
    public RecycleViewDivider(int space,int column) {
        this.spaceVertical = space;
        this.spaceHorizontal = space;
        this.column = column;
    }
    public RecycleViewDivider(int spaceVertical, int spaceHorizontal,int column) {
        this.spaceVertical = spaceVertical;
        this.spaceHorizontal = spaceHorizontal;
        this.column = column;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // spaceHorizontal feeds the top offset, and spaceVertical feeds the left and right offsets
        // set in the helpers below.
        outRect.top = spaceHorizontal;
        switch (column) {
            case 2:
                set2Column(outRect, view, parent);
                break;
            case 3:
                set3Column(outRect, view, parent);
                break;
        }
    }

    private void set2Column(Rect outRect, View view, RecyclerView parent) {
        pos = parent.getChildAdapterPosition(view);
        // With space 20, even positions get 20 left and 10 right, odd ones 10 and 20, so the gap
        // between the two columns also totals 20. A view with no adapter position gets -1, which
        // matches neither case, leaving only the top offset.
        if (pos % 2 == 0) {
            outRect.left = spaceVertical;
            outRect.right = spaceVertical / 2;
        }
        if (pos % 2 == 1) {
            outRect.left = spaceVertical / 2;
            outRect.right = spaceVertical;
        }
    }
    private void set3Column(Rect outRect, View view, RecyclerView parent) {
        pos = parent.getChildAdapterPosition(view);
        // With space 20 the three columns read 20|10, 10|10 and 10|20, so each inner gap totals
        // 20. An odd space rounds down, so 21 gives inner gaps of 20 against outer edges of 21.
        if (pos % 3 == 0) {
            outRect.left = spaceVertical;
            outRect.right = spaceVertical / 2;
        }
        if (pos % 3 == 1) {
            outRect.left = spaceVertical / 2;
            outRect.right = spaceVertical / 2;
        }
        if (pos % 3 == 2) {
            outRect.left = spaceVertical / 2;
            outRect.right = spaceVertical ;
        }
    }
}
