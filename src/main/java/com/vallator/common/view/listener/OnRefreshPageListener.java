package com.vallator.common.view.listener;

/**
 * Asked to load a page of a list; page 1 is a refresh, later pages load more.
 */
public interface OnRefreshPageListener {
    void onRefresh(int pageNo);
}
