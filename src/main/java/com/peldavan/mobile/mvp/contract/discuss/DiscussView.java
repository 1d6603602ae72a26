package com.peldavan.mobile.mvp.contract.discuss;

import com.peldavan.mobile.mvp.contract.DiscussContract;

/**
 * The discussion list's view: the same as DiscussContract.View.
 */
public interface DiscussView extends DiscussContract.View {
}
