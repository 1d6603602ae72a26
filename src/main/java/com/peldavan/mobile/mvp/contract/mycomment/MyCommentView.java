package com.peldavan.mobile.mvp.contract.mycomment;

import com.peldavan.mobile.mvp.contract.MyCommentContract;

/**
 * The view of the user's comments: the same as MyCommentContract.View.
 */
public interface MyCommentView extends MyCommentContract.View {
}
