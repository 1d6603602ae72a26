/*
 * Full-screen image pager, marked deprecated, that inflates one zoomable page per drawable id in
 * imageResIds and opens at the "position" passed in the launching intent. onCreate's order
 * matters: initView finds the action-bar views before initListener attaches their click handlers.
 * The left and right arrows move the pager one page at a time. At start, each arrow is shown only
 * when the start position has a neighbor on that side.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.ViewListPagerAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.interfaces.DataLoadCallback;
import com.peldavan.mobile.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description GalleryActivity
 * 已废弃
 */
@Deprecated
public class GalleryActivity extends BaseActivity implements DataLoadCallback {

    private static final String IS_LOCKED_KEY = "isLocked";
    private static final String TAG = GalleryActivity.class.getSimpleName();
    ViewPager galleryPager;
    List<View> pageViews;
	private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout navLayout;
    private View coverView;
    private View footerView;
    private ViewListPagerAdapter galleryAdapter;
    private ImageLoader imageLoader;
    private CountDownTimer hideTimer;
    /**
     * Gates the left arrow; set only in initData from the start position.
     */
    private boolean hasPrevious = false;
    /**
     * Gates the right arrow; set only in initData from the start position.
     */
    private boolean hasNext = false;
    private boolean locked = false;
    int startPosition = 0;
	private int pageIndex = 0;
    /**
     * The page count equals this array's length.
     */
    private int[] imageResIds = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        pageID = "CERTIFICATES";
        initView();
        initData();
        initListener();
    }

	@Override
	public void initView() {
		// Must run here, because setActionBarListeners in initListener dereferences the buttons it
		// finds.
		findActionBarViews();
        galleryPager = (ViewPager) findViewById(R.id.viewpager_gallery);
        leftArrow = (ImageView) findViewById(R.id.img_gallery_go_left);
        rightArrow = (ImageView) findViewById(R.id.img_gallery_go_right);
        coverView = findViewById(R.id.view_gallery_cover);
	}

	@Override
	public void initData() {
        // Defaults to the first page when "position" is absent.
        startPosition = getIntent().getExtras().getInt("position", 0);
        pageViews = new ArrayList<View>();
        imageLoader = ImageLoader.getInstance();
        for (int i = 0; i < imageResIds.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_gallery_vp, null);
            TouchImageView itemImage = (TouchImageView) view.findViewById(R.id.img_item_gallery);
            imageLoader.displayImage("drawable://" + imageResIds[i], itemImage);
            pageViews.add(view);
        }
        galleryAdapter = new ViewListPagerAdapter(pageViews);
        galleryPager.setAdapter(galleryAdapter);
        galleryPager.setCurrentItem(startPosition);
        // Example: with 5 pages, start 0 hides the left arrow and shows the right; start 4 shows
        // the left and hides the right.
        if (startPosition == 0) {
            hasPrevious = false;
            leftArrow.setVisibility(View.GONE);
        } else {
            hasPrevious = true;
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (startPosition == pageViews.size() - 1) {
            hasNext = false;
            rightArrow.setVisibility(View.GONE);
        } else {
            hasNext = true;
            rightArrow.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void initListener() {
		setActionBarListeners();
        galleryPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages reached by swiping also go through onPageChanged.
                onPageChanged(position);
            }
        });
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager moves back only when the start position allowed it.
                if (hasPrevious) {
                    galleryPager.setCurrentItem(galleryPager.getCurrentItem() - 1);
                    onPageChanged(pageIndex);
                }
            }
        });
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The pager moves forward only when the start position allowed it.
            	if (hasNext) {
            		galleryPager.setCurrentItem(galleryPager.getCurrentItem() + 1);
            		onPageChanged(pageIndex);
            		}
            }
        });
	}

    private void onPageChanged(int arg0) {
    }

    @Override
    public void setLockedState(boolean state) {
        
    }

    @Override
    public void setActionBarListeners() {
    	backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back closes the gallery.
				finish();
			}
		});

        shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	
    @Override
    public void findActionBarViews() {
    	backButton = (ImageView) findViewById(R.id.img_gallery_actionbar_back);
		shareButton = (ImageView) findViewById(R.id.img_gallery_actionbar_share);
    }

}
