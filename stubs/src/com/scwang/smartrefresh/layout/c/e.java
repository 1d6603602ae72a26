/*
 * Stands in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (obfuscated name
 * com.scwang.smartrefresh.layout.c.e): told of load-more through a and of pull-to-refresh
 * through b.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface e extends b {
    /** Pull-to-refresh was released on refreshLayout. */
    void b(l refreshLayout);
}
