// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), written for this project.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Load-more footer: a spinner. */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
