/*
 * Wraps a GridView in a RelativeLayout with a centered loading label and a bottom "load more"
 * footer for paged loading. The scroll listener shows the footer whenever the last item is on
 * screen. Tapping the footer swaps its text for a spinner and forwards the click to the caller's
 * listener, which fetches the next page and then calls loadComplete. The first loadComplete
 * replaces the loading label with an empty view, and loadComplete(false) removes the footer for
 * good.
 */
package com.jalmetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aifudao.fudaolib.R;

/**
 * 包含一个Footer的GridView。
 */
public class FooterableGridView extends RelativeLayout {
	public static final int COUNT_PER_PAGE = 20;

	private GridView gridView;
	private ViewGroup loadMoreFooter;
	private TextView loadMoreText;
	private ProgressBar loadingProgress;
	private TextView loadingText;

	private OnClickListener loadMoreListener;

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// An all-zero callback, as when there are no items yet, leaves the footer as it is.
			if (firstVisibleItem == 0 && visibleItemCount == 0
					&& totalItemCount == 0) {
				return;
			}

			// Example: first visible 40, 20 visible and 60 total gives 40 + 20 == 60, so the last
			// row is on screen and the footer appears; scrolling up to first visible 30 hides it
			// again.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (loadMoreFooter.getVisibility() == View.GONE) {
					loadMoreFooter.setVisibility(View.VISIBLE);
				}
			} else {
				if (loadMoreFooter.getVisibility() == View.VISIBLE) {
					loadMoreFooter.setVisibility(View.GONE);
				}
			}
		}
	};

	private OnClickListener footerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {			
			// The spinner is shown before calling out and marks the request as in progress until
			// loadComplete restores the text.
			if (v.getVisibility() != View.INVISIBLE) {
				loadMoreText.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.VISIBLE);

				if (loadMoreListener != null) {
					loadMoreListener.onClick(v);
				}
			}

		}
	};

	public FooterableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FooterableGridView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// 第一步，加入GridView
		gridView = new GridView(getContext());

		// 第二步，初始化footer，安放到布局的底部居中
		loadMoreFooter = new LinearLayout(getContext());
		loadMoreText = new TextView(getContext());
		loadMoreText.setText("加载更多");
		loadingProgress = new ProgressBar(getContext());
		loadingProgress.setVisibility(View.GONE);
		loadMoreFooter.addView(loadMoreText);
		loadMoreFooter.addView(loadingProgress);
		loadMoreFooter.setOnClickListener(footerClickListener);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loadMoreFooter.setLayoutParams(layoutParams);
		loadMoreFooter.setBackgroundResource(R.drawable.titlebackaground);
		loadMoreFooter.setVisibility(View.GONE);
		gridView.setOnScrollListener(scrollListener);

		// 第三步，设置初始显示
		loadingText = new TextView(getContext());
		loadingText.setText("加载中...");
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingText.setLayoutParams(layoutParams2);

		// Children are added in this order, so the footer draws over the grid and the loading
		// label draws over both.
		addView(gridView);
		addView(loadMoreFooter);
		addView(loadingText);
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		gridView.setOnItemLongClickListener(listener);
	}

	public void setNumColumns(int columns) {
		gridView.setNumColumns(columns);
	}

	public GridView getGridView() {
		return gridView;
	}

	public void loadComplete(boolean hasMoreData) {
		loadMoreText.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);

		// The loading label is visible only until the first loadComplete, so the empty view is
		// created once; the grid shows it only while its adapter has no items.
		if (loadingText.getVisibility() == View.VISIBLE) {
			loadingText.setVisibility(View.GONE);

			TextView emptyView = new TextView(getContext());
			emptyView.setText("暂无数据");
			LayoutParams emptyParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(emptyView, emptyParams);
			gridView.setEmptyView(emptyView);
		}

		// Removing the scroll listener stops the footer from being shown again on later scrolls.
		if (!hasMoreData) {
			loadMoreFooter.setVisibility(View.GONE);
			gridView.setOnScrollListener(null);
		}
	}

	/**
	 * This listener is called after the footer switches to its spinner; with no listener set, a
	 * tap only shows the spinner.
	 */
	public void setLoadMoreClickListener(
			OnClickListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		
	}
}
