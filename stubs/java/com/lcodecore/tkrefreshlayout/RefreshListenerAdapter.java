// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), written for this project.
package com.lcodecore.tkrefreshlayout;

/** Told when the list is pulled down (refresh) or up (load more); both do nothing by default. */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
