/*
 * Stands in for SmartRefreshLayout 1.x's RefreshLayout interface (shipped under the obfuscated
 * name com.scwang.smartrefresh.layout.a.l), which the library is not served to provide. The app
 * only takes it as the parameter type of its refresh and load-more callbacks and calls nothing
 * on it, so it declares no members.
 */
package com.scwang.smartrefresh.layout.a;

public interface l {
}
