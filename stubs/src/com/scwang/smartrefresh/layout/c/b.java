/*
 * Stands in for SmartRefreshLayout 1.x's OnLoadMoreListener (obfuscated name
 * com.scwang.smartrefresh.layout.c.b): told when the user asks for the next page.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface b {
    /** Load more was asked for on refreshLayout. */
    void a(l refreshLayout);
}
