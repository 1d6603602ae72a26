/*
 * Shows a horizontally paged carousel of caller-supplied views, with a row of indicator dots and
 * optional timed auto-advance. The constructor creates a ViewPager and a dot container, applies
 * styled attributes to the container and to fields, then installs an empty LoopPagerAdapter and a
 * page listener. Content appears only after setViewPagerViews, which rebuilds the adapter over a
 * copy of the views, jumps to a centre position in a large virtual range, rebuilds the dots and
 * creates the auto-play timer. The page listener and the timer share currentPosition, and the dot
 * for a virtual position is that position modulo the page count.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldavan.mobile.R;
import com.peldavan.mobile.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XTViewpager extends RelativeLayout {

	private ViewPager viewPager;
	/**
	 * Right padding in dp placed after every dot except the last.
	 */
	private final int dotSpacingDp = 8;
	/**
	 * Page count at which looping starts: fewer pages give a plain pager without auto-play, and
	 * exactly this many takes the adapter's reorderViews path.
	 */
	private final int minLoopCount = 3;
	/**
	 * Same value as Gravity.RIGHT; setPointGravity also falls back to it for unknown codes.
	 */
	private final int gravityRight = 5;
	/**
	 * The rule codes ruleTop through ruleBelow are this view's own values, turned into
	 * RelativeLayout rules in setLayoutPointGravityint; gravityCenter is likewise a code that
	 * setPointGravity maps to Gravity.CENTER.
	 */
	private final int ruleTop = 10;
	private final int ruleCenter = 30;
	private final int ruleBottom = 20;
	private final int ruleNone = 40;
	private final int ruleBelow = 50;
	private final int gravityNone = 0;
	private final int gravityCenter  = 8;
	private final float defaultInterval = 4.0f;

	/**
	 * Fixed ids let the dot container's BELOW rule refer to the ViewPager.
	 */
	private int viewPagerId = 1;
	private int pointContainerId = 2;

	private List<View> pageViews;
	private List<ImageView> pointViews;
	private LinearLayout pointContainer;
	private LoopPagerAdapter adapter;
	private boolean autoPlay = false;
	private CountDownTimer autoPlayTimer;
    private int currentPosition ;

    /**
     * 轮播时间间隔
     */
    private float intervalSeconds = defaultInterval;
	private String pointColor;
	private int pointMarginBottom = 0 ;
	private int pointMarginTop = 0 ;
	/**
	 * -1 equals LayoutParams.MATCH_PARENT; once initAdapter runs, these sizes are applied to the
	 * ViewPager, not to the dots.
	 */
	private int pointHeight = -1;
	private int pointWidth = -1;
	private int pointDrawableRes = R.drawable.banner_point;
	private int defaultPointRule = ruleCenter;
	private int defaultPointGravity = gravityCenter;
	private OnTouchListener touchListener = null;

	public XTViewpager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Must run before the attributes are read, because several attribute setters write to
		// pointContainer.
		initViews();
		// Each getIndex value is a position in R.styleable.XTViewpager, and only attributes that
		// have a value are visited, in the array's order, so the order of cases 7 and 8 in that
		// array decides whether the bottom margin survives.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.XTViewpager, defStyle, 0);

		for(int i = 0;i <a.getIndexCount();i ++){
			int attr = a.getIndex(i);
			switch(attr) {
				case 0:
					setPointbackgroundColor(a.getString(attr));
					break;
				case 1:
					setPointbackground(a.getResourceId(attr, 0));
					break;
				case 2:
					pointHeight = a.getDimensionPixelOffset(attr, pointHeight);
					break;
				case 3:
					pointWidth = a.getDimensionPixelSize(attr, pointWidth);
					break;
				case 4:
					setPointGravity(a.getInt(attr, gravityCenter));
					break;
				case 5:
					autoPlay = a.getBoolean(attr, false);
					break;
				case 6:
					setPointVisible(a.getBoolean(attr, true));
					break;
				case 7:
					setLayoutPointGravityint(a.getInt(attr, ruleBottom));
					break;
				case 8:
					pointMarginBottom = a.getDimensionPixelSize(attr, 0);
					setPointMarginBotton(pointMarginBottom);
					break;
				case 9:
					pointMarginTop = a.getDimensionPixelSize(attr, 0);
					setPointMarginTop(pointMarginTop);
					break;
				case 10:
					// Read here but applied later: pointDrawableRes when the dots are built and
					// intervalSeconds when setViewPagerViews creates the timer.
					pointDrawableRes = a.getResourceId(attr, R.drawable.banner_point);
					break;
				case 11:
					intervalSeconds = a.getFloat(attr, defaultInterval);
					break;
			}
		}
		a.recycle();
		// Runs after the loop so that pointWidth and pointHeight from attributes reach the
		// ViewPager's layout params.
		initAdapter();
		initPageListener();
	}

	public XTViewpager(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public XTViewpager(Context context) {
		this(context,null,0);
	}
	
	/**
	 * 初始化Viewpager和指示点容器
	 */
	private void initViews() {
		viewPager = new ViewPager(getContext());
		// Both sizes are still -1 here, so the pager fills the parent until initAdapter replaces
		// these params.
		LayoutParams params = new LayoutParams(pointWidth,pointHeight);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(ALIGN_PARENT_LEFT);
		viewPager.setId(viewPagerId);
		addView(viewPager,params);
		
		pointContainer = new LinearLayout(getContext());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with no rule the container sits at the
		// top-left until setLayoutPointGravityint runs.
		LayoutParams params2 = new LayoutParams(-1, -2);
		pointContainer.setId(pointContainerId);
		addView(pointContainer,params2);
		pointContainer.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Starts with an empty adapter whose getCount is 0, so the pager shows nothing until
	 * setViewPagerViews.
	 */
	public void initAdapter(){
		pageViews = new ArrayList<View>();
		adapter = new LoopPagerAdapter(pageViews);
		pointViews = new ArrayList<ImageView>();
		LayoutParams params = new LayoutParams(pointWidth,pointHeight);
		viewPager.setLayoutParams(params);
		viewPager.setAdapter(adapter);
	}

    /**
     * 设置Viewpager内容
     * @param views  Viewpager展示View列表
     */
	public void setViewPagerViews(List<View> views){
		pageViews.clear();
		pageViews.addAll(views);
		// The adapter keeps its own copy of the list, so a new adapter is needed whenever the
		// content changes.
		adapter = new LoopPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// Example: 5 pages give a centre of 500, a multiple of 5, so the pager opens on real page
		// 0 with about 500 virtual pages of room on each side.
		viewPager.setCurrentItem(currentPosition =adapter.getCenterPosition());
		initPoints();
		if(autoPlayTimer!=null)autoPlayTimer.cancel();
		// Total duration is getVirtualCount seconds, which with any pages is 100000 × 1000 =
		// 100,000,000 ms, or 25,000 ticks at the default 4-second interval; the float interval is
		// truncated to whole milliseconds.
		autoPlayTimer = new CountDownTimer(adapter.getVirtualCount()*1000,(int) (intervalSeconds*1000)){

		@Override
		public void onTick(long millisUntilFinished) {
			// Pre-increment: every tick advances one page. onPageSelected also overwrites
			// currentPosition after manual swipes, so the timer resumes from wherever the user left off.
			// Near the end of the virtual range it jumps back to the same real page near the centre.
			if(currentPosition >= adapter.getCount()-1){
				// Example with 5 pages (count 1000, centre 500): at 999 the real page is 4, so it
				// snaps to 504 without animation and then scrolls to 505, which is real page 0,
				// just as 999 to 1000 would be.
				currentPosition = adapter.getCenterPosition() + currentPosition % pageViews.size();
				viewPager.setCurrentItem(currentPosition, false);
			}
			viewPager.setCurrentItem(++currentPosition);
		}

		@Override
		public void onFinish() {
		}
	};
		// Otherwise the timer stays idle until startAutoPlay is called.
		if(autoPlay)startAutoPlay();
	}
	
	private void initPoints(){
		pointContainer.removeAllViews();
		for(int i=0;i<pageViews.size();i++){
			ImageView point =new ImageView(getContext());

			point.setImageResource(pointDrawableRes);

            //设置点模式相邻两个点之间的margin
			if(i!=pageViews.size()-1) point.setPadding(0, 0, Utils.dip2px(getContext(), dotSpacingDp), 0);
			pointContainer.addView(point);
		}
		// Re-applies the stored gravity code to the rebuilt container.
		setPointGravity(defaultPointGravity);
		if(pointContainer.getChildCount()>0){
			// With three or more pages this is dot 0, because the centre is a multiple of the page
			// count; with fewer pages the centre is 0.
			setPointPosition(adapter.getCenterPosition() %pageViews.size());
		}
	}
	
	/**
	 * The selected dot is the only disabled child, and every other dot is enabled.
	 */
	private void setPointPosition(int position){
		for(int i=0;i<pointContainer.getChildCount();i++){
			if(position == i){
				pointContainer.getChildAt(i).setEnabled(false);
			}else {
				pointContainer.getChildAt(i).setEnabled(true);
			}
		}
	}
	
	private void initPageListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Virtual positions map to dots by modulo; for example, position 503 with 5 pages
				// selects dot 3.
				int temp = position%pageViews.size();
				setPointPosition(temp);
				currentPosition = position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

    /**
     *
     * @param pointPosition 点容器的布局位置
     */
	public void setPointGravity(int pointPosition) {
		// Stored so initPoints can re-apply it: 5 gives right, 8 gives centre, Gravity.LEFT (3)
		// gives left, and any other value falls back to right.
		defaultPointGravity = pointPosition;
		switch (pointPosition){
		case gravityRight:
			pointContainer.setGravity(gravityRight);
			break;
		case gravityCenter:
			pointContainer.setGravity(Gravity.CENTER);
			break;
		case Gravity.LEFT:
			pointContainer.setGravity(Gravity.LEFT);
			break;
		default:
			pointContainer.setGravity(gravityRight);
			break;
		}
		
	}

    /**
     *
     * @param rule 点容器的布局位置
     */
	public void setLayoutPointGravityint(int rule) {
		// Builds new params each time, so it replaces margins set earlier by setPointMarginBotton,
		// while that method keeps this rule.
		LayoutParams parmas =new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// ruleNone adds no rule, which leaves the container at the top-left; unknown codes centre
		// it in the parent.
		switch (rule){
		case ruleTop:
			parmas.addRule(ALIGN_PARENT_TOP);
			break;
		case ruleCenter:
			parmas.addRule(CENTER_IN_PARENT);
			break;
		case ruleBottom:
			parmas.addRule(ALIGN_PARENT_BOTTOM);
			break;
		case ruleNone:

			break;
		case ruleBelow:
			parmas.addRule(BELOW, viewPager.getId());
			break;
		default:
			parmas.addRule(CENTER_IN_PARENT);
			break;
		}

		pointContainer.setLayoutParams(parmas);
	}

    /**
     *
     * @param pointDrawable 点容器的背景资源
     */
	public void setPointbackground(int pointDrawable) {
		pointContainer.setBackgroundResource(pointDrawable);
	}

    /**
     *
     * @param color 点容器的背景色
     */
	public void setPointbackgroundColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and when
		// the string comes from an attribute that exception leaves the constructor.
		int penIntColor = Color.parseColor(color);
		pointContainer.setBackgroundColor(penIntColor);
	}

    /**
     *
     * @param isVisible 点容器是否可见
     */
	public void setPointVisible(boolean isVisible) {
		if(isVisible)pointContainer.setVisibility(View.VISIBLE);
		else pointContainer.setVisibility(View.GONE);
	}

    /**
     * 开始轮播
     */
	public void startAutoPlay() {
		// Before setViewPagerViews, pageViews is empty, so this guard also keeps the
		// not-yet-created timer from being touched; with one or two pages the pager does not loop
		// and never auto-plays.
		if(pageViews.size()>=minLoopCount)autoPlayTimer.start();
	}

    /**
     * 停止轮播
     */
	public void stopAutoPlay() {
		if(pageViews.size()>=minLoopCount) autoPlayTimer.cancel();
	}

    /**
     *
     * @param px  像素
     */
	public void setPointMarginBotton(int px) {
		// The cast holds because the container's params are always RelativeLayout.LayoutParams,
		// set either by addView in initViews or by setLayoutPointGravityint.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointContainer.getLayoutParams();

		params.setMargins(0,0,0,px);
		pointContainer.setLayoutParams(params);
	}

    /**
     *
     * @param px 像素
     */
	public void setPointMarginTop(int px) {
		// Applied as top padding inside the container, with the other three paddings reset to 0.
		pointContainer.setPadding(0,px,0,0);
	}


	/**
	 * Maps a large virtual index range onto the real pages by modulo, so swiping appears endless
	 * in both directions from the centre. It works on its own copy of the page list, so later
	 * edits to pageViews do not reach it. Each real page is a single View reused at every virtual
	 * position that maps to it.
	 */
	class LoopPagerAdapter extends PagerAdapter {
		
		private List<View> pages;
		private final int loopCount = 1000;
		private int realPosition;
		private List<View> childViews;
		public LoopPagerAdapter(List<View> pageViews) {
			pages = new ArrayList<View>();
			pages.addAll(pageViews);
			this.childViews = new ArrayList<>();
		}
		@Override
		public int getCount() {
			// null gives 0, fewer than 3 pages give the real size with no looping, and anything
			// else gives a fixed 1000 virtual positions.
			return pages == null?0:pages.size()<minLoopCount?pages.size():loopCount;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			realPosition = position%pages.size();
			// With 3 or fewer pages nothing is removed, and the views stay attached.
			if(pages.size()>minLoopCount)container.removeView(pages.get(realPosition));
		}
		
		/**
		 * Replaces the previous snapshot in childViews with the container's current children.
		 */
		private void saveChildViews(ViewGroup viewGroup){
			this.childViews.clear();
			for(int i=0;i<viewGroup.getChildCount();i++){
				childViews.add(viewGroup.getChildAt(i));
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			realPosition = position%pages.size();
			if(pages.size()>minLoopCount){
				// addView fails for a view that already has this parent, hence the indexOfChild
				// check.
				if(container.indexOfChild(pages.get(realPosition))<0) container.addView(pages.get(realPosition));
			}else if (pages.size() == minLoopCount) {
				reorderViews(container,realPosition);
			}else {
				if(container.indexOfChild(pages.get(realPosition))<0) container.addView(pages.get(realPosition));
			}
			return pages.get(realPosition);
		}


		/**
		 * Puts the current page in the middle with its wrap-around neighbours on either side: 0
		 * gives [2,0,1], 1 gives [0,1,2], 2 gives [1,2,0]. Removing all children first keeps each
		 * view attached exactly once.
		 */
		private void reorderViews(ViewGroup container,int position){
			View[] views = new View[3];
			switch (position) {
				case 0:
					views[0] = pages.get(2);
					views[1] = pages.get(0);
					views[2] = pages.get(1);
					break;
				case 1:
					views[0] = pages.get(0);
					views[1] = pages.get(1);
					views[2] = pages.get(2);
					break;
				case 2:
					views[0] = pages.get(1);
					views[1] = pages.get(2);
					views[2] = pages.get(0);
					break;
			}
			container.removeAllViews();
			for(int i=0;i<views.length;i++){
				container.addView(views[i]);
			}
		}

		/**
		 * Matches by equals or by identity and stops at the first hit.
		 */
		private boolean containsView(ViewGroup container,View view){
			boolean res = false;
			for(int i=0;i<container.getChildCount(); i++){
				if(container.getChildAt(i).equals(view)||container.getChildAt(i)==view) {
					res = true;
					break;
				}
			}
			return res;
		}
		public int getCenterPosition(){
			// Page count times the per-page half of the loop range, rounded down: 3 pages give 3 ×
			// (1000/6) = 498 and 7 give 497; with more than 500 pages the quotient is 0, and so is
			// the centre.
			return pages!=null&&pages.size()>=minLoopCount?(pages.size()*(loopCount/(pages.size()*2))):0;
		}
		
		public int getVirtualCount(){
			// Fixed at 100 × loopCount = 100000 whenever pages exist; here it sizes the auto-play
			// timer.
			return pages!=null&&pages.size()!=0?(100*loopCount):0;  
		}
	}

    /**
     * 更换图片后要通知数据已修改
     */
	public void notifyDataChanged(){
		// Refreshes this adapter's own copy of the pages; replacing the page list needs
		// setViewPagerViews.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		viewPager.setOnTouchListener(l);
	}

}
