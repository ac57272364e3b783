package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), whose obfuscated build no
 * registry serves: told when the layout starts loading more; the tree passes it to a0.
 */
public interface OnLoadMoreListener {
    void onLoadMore(SmartRefreshLayout refreshLayout);
}
