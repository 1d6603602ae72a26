/*
 * Builds the home screen as one vertical list of section rows: a banner pager, a four-column
 * category grid, a content list with a divider, and a knowledge section of title, horizontal list
 * and divider. getItemCount, getItemViewType and onBindViewHolder each walk the same section
 * order, banners, categories, content, knowledge, skipping any section whose list is null or empty
 * and counting rows with a running position. A row's type picks its layout in onCreateViewHolder
 * and the views its holder looks up, and onBindViewHolder then fills only those views. Listeners
 * set on this adapter are forwarded to the nested adapters and the banner views.
 */
package com.peldavan.mobile.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.gui.listener.ContentLogListener;
import com.peldavan.mobile.gui.listener.OnItemMoreClickListener;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.view.XTViewpager;
import com.peldavan.net.bean.GetBannerListDataBean;
import com.peldavan.net.bean.HomeCategoryBean;
import com.peldavan.net.bean.HomePageContentBean;

import db.utils.BaseDbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The section lists are only stored by their setters; the caller must notify the adapter after
 * changing them, or the counts and types below will disagree with rows already on screen.
 */
public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.HomePageItemHolder> {
    /**
     * getItemViewType only returns HEADER, CATEGORY, CONTENT, TITLE, FRG and DIVIDER; each value
     * here also selects a layout in onCreateViewHolder.
     */
    public static final int TYPE_GRID_COURSE = 0;
    public static final int TYPE_DIVIDER = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_DES = 4;
    public static final int TYPE_MORE = 5;
    public static final int TYPE_FRG = 6;
    public static final int TYPE_SPECIALIZATION = 7;
    public static final int TYPE_LIVE_CAST = 8;
    public static final int TYPE_CATEGORY = 9;
    public static final int TYPE_FAMOUS_CLASS = 10;
    public static final int TYPE_CONTENT = 11;

    private Activity activity;
    private List<BaseDbBean> listKnowledge;
    private ItemClickListener itemClickListener;
    private List<GetBannerListDataBean> listBanners;
    /**
     * Rebuilt on every bind of the banner row and filled by bindBanners, which clears it first.
     */
    private List<View> viewPagerViews;
    private ViewPagerTouchListener viewPagerTouchListener;
    private List<HomeCategoryBean> homeCategoryList;
    private List<HomePageContentBean> contentBeanList;
    /**
     * Read when each log event fires, not when the row is bound, so setting it after binding still
     * takes effect.
     */
    private ContentLogListener hpLogListener;
    private OnItemMoreClickListener itemMoreClickListener;

    public void setHPLogListener(ContentLogListener HPLogListener) {
        this.hpLogListener = HPLogListener;
    }

    public void setOnItemMoreClickListener(OnItemMoreClickListener itemMoreClickListener) {
        this.itemMoreClickListener = itemMoreClickListener;
    }

    public HomePageAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns the held list itself, so changes to it affect this adapter.
     */
    public List<GetBannerListDataBean> getListBanners() {
        return listBanners;
    }

    public void setListBanners(List<GetBannerListDataBean> listBanners) {
        this.listBanners = listBanners;
    }

    public void setHomeCategoryList(List<HomeCategoryBean> homeCategoryList) {
        this.homeCategoryList = homeCategoryList;
    }

    public List<BaseDbBean> getListKnowledge() {
        return listKnowledge;
    }

    public void setListKnowledge(List<BaseDbBean> listKnowledge) {
        this.listKnowledge = listKnowledge;
    }

    public List<HomePageContentBean> getContentBeanList() {
        return contentBeanList;
    }

    public void setContentBeanList(List<HomePageContentBean> contentBeanList) {
        this.contentBeanList = contentBeanList;
    }

    /**
     * Read inside the pager's touch handler on each event, so it can be set or replaced after the
     * banner row is bound.
     */
    public void setOnViewPagerTouchListener(ViewPagerTouchListener onViewPagerTouchListener) {
        this.viewPagerTouchListener = onViewPagerTouchListener;
    }

    /**
     * Banners and categories each take one row, knowledge takes three rows (title, horizontal
     * list, divider), and content takes two rows (list, divider); an absent or empty list adds
     * nothing.
     */
    @Override
    public int getItemCount() {
        // With banners, content and knowledge present and no categories, the size is 1 + 2 + 3 =
        // 6.
        int size = 0;

        if (listBanners != null && listBanners.size() > 0) {
            size += 1;
        }
        if (homeCategoryList != null && homeCategoryList.size() > 0) {
            size += 1;
        }
        if (listKnowledge != null && listKnowledge.size() > 0) {
            size += 3;
        }
        if (contentBeanList != null && contentBeanList.size() > 0) {
            size += 2;
        }
        return size;
    }


    /**
     * Returns a type by advancing realPosition once per row of each present section until it
     * passes position. For example, with banners, content and knowledge but no categories: 0 is
     * HEADER, 1 CONTENT, 2 DIVIDER, 3 TITLE, 4 FRG, 5 DIVIDER. The content section comes before
     * knowledge here, so getItemCount and onBindViewHolder must follow this same order.
     */
    @Override
    public int getItemViewType(int position) {
        int realPosition = 0;
        // The value returned for both divider rows and for any position past the last section.
        int itemType = TYPE_DIVIDER;
        if (listBanners != null && listBanners.size() > 0) {
            if (++realPosition > position) {
                return TYPE_HEADER;
            }
        }
        if (homeCategoryList != null && homeCategoryList.size() > 0) {
            if (++realPosition > position) {
                return TYPE_CATEGORY;
            }
        }
        if (contentBeanList != null && contentBeanList.size() > 0) {
            if (++realPosition > position) {
                return TYPE_CONTENT;
            }
            if (++realPosition > position) {
                return itemType;
            }
        }

        if (listKnowledge != null && listKnowledge.size() > 0) {
            if (++realPosition > position) {
                return TYPE_TITLE;
            }
            if (++realPosition > position) {
                return TYPE_FRG;
            }
            if (++realPosition > position) {
                return itemType;
            }
        }

        return itemType;
    }

    /**
     * Walks the sections in the same order as getItemViewType, so the holder reaching each branch
     * was created for that row's type and has the needed view looked up. Divider rows match a
     * branch that returns without binding anything.
     */
    @Override
    public void onBindViewHolder(HomePageItemHolder holder, int position) {
        int realPosition = 0;
        if (listBanners != null && listBanners.size() > 0) {
            if (++realPosition > position) {
                // A fresh list is handed to the pager before bindBanners fills it, so the pager
                // never holds the views of an earlier bind.
                viewPagerViews = new ArrayList<>();
                try {
                    holder.bannerPager.setViewPagerViews(viewPagerViews);
                    // The touch result comes from viewPagerTouchListener when one is set;
                    // otherwise false is returned.
                    holder.bannerPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewPagerTouchListener != null) {
                                return viewPagerTouchListener.onViewPagerTouch(v, event);
                            }
                            return false;
                        }
                    });
                    // Any exception while building the banner views is printed and the row stays
                    // as far as it got.
                    bindBanners(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

        }

        if (homeCategoryList != null && homeCategoryList.size() > 0) {
            if (++realPosition > position) {
                // Each bind creates a new grid layout and a new CategoryAdapter over
                // homeCategoryList; the click listener passed here is the one set at bind time.
                holder.categoryList.setLayoutManager(new GridLayoutManager(activity, 4));
                CategoryAdapter categoryAdapter = new CategoryAdapter(activity);
                categoryAdapter.setCategoryList(homeCategoryList);
                categoryAdapter.setOnItemClickListener(itemClickListener);
                holder.categoryList.setAdapter(categoryAdapter);
                return;
            }
        }

        if (contentBeanList != null && contentBeanList.size() > 0) {
            if (++realPosition > position) {
                // The content rows are laid out vertically inside this single outer row.
                holder.contentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                HomeContentAdapter homeContentAdapter = new HomeContentAdapter(activity);
                homeContentAdapter.setContentBeanList(contentBeanList);
                // Log events from the nested adapter are passed on to hpLogListener only when it
                // is set at the moment of the event.
                homeContentAdapter.setHPLogListener(new ContentLogListener() {
                    @Override
                    public void onContentLog(RecyclerView parent, View itemView, String event_type, int position, String extra) {
                        if (hpLogListener != null) {
                            hpLogListener.onContentLog(parent, itemView, event_type, position, extra);
                        }
                    }
                });
                homeContentAdapter.setOnItemMoreClickListener(itemMoreClickListener);
                setContentLogListener(homeContentAdapter);
                holder.contentList.setAdapter(homeContentAdapter);
                return;
            }
            // Second content row: the divider, which has nothing to bind.
            if (++realPosition > position) {
                return;
            }
        }

        // The knowledge section spans three rows: title text, a horizontal list, then a divider.
        if (listKnowledge != null && listKnowledge.size() > 0) {
            if (++realPosition > position) {
                holder.categoryTitle.setText(R.string.knowledge);
                return;
            }

            if (++realPosition > position) {

                // Knowledge items scroll sideways inside one outer row, with a new
                // KnowledgeAdapter2 on each bind.
                holder.knowledgeList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                KnowledgeAdapter2 knowledgeAdapter = new KnowledgeAdapter2(activity);
                knowledgeAdapter.setKnowledgeList(listKnowledge);
                knowledgeAdapter.setOnItemClickListener(itemClickListener);
                holder.knowledgeList.setAdapter(knowledgeAdapter);
                return;
            }

            if (++realPosition > position) {
                return;
            }
        }

    }

    /**
     * Installs a forwarder on the nested adapter that passes each log event to hpLogListener when
     * it is set.
     */
    private void setContentLogListener(HomeContentAdapter homeContentAdapter) {
        homeContentAdapter.setHPLogListener(new ContentLogListener() {
            @Override
            public void onContentLog(RecyclerView parent, View itemView, String event_type, int position, String extra) {
                if (hpLogListener != null) {
                    hpLogListener.onContentLog(parent, itemView, event_type, position, extra);
                }
            }
        });
    }

    /**
     * Maps each view type to its layout and inflates it against the parent without attaching, as
     * RecyclerView requires; the holder then looks up views by the same type.
     */
    @Override
    public HomePageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = 0;
        switch (viewType) {
            case TYPE_GRID_COURSE:
                layoutResId = R.layout.item_selfpaced_home;
                break;
            case TYPE_DIVIDER:
                layoutResId = R.layout.item_selfpaced_divider;
                break;
            case TYPE_TITLE:
                layoutResId = R.layout.item_courses_header_category;
                break;
            case TYPE_HEADER:
                layoutResId = R.layout.header_frg_recom_exlistv;
                break;
            case TYPE_DES:
                layoutResId = R.layout.item_recommend_description;
                break;
            case TYPE_MORE:
                layoutResId = R.layout.item_recommend_more;
                break;
            case TYPE_FRG:
                layoutResId = R.layout.layout_knowledge;
                break;
            case TYPE_SPECIALIZATION:
                layoutResId = R.layout.item_common_list_course;
                break;
            case TYPE_LIVE_CAST:
                layoutResId = R.layout.layout_live_cast;
                break;
            case TYPE_CATEGORY:
                layoutResId = R.layout.layout_home_category;
                break;
            case TYPE_FAMOUS_CLASS:
                layoutResId = R.layout.layout_famous_class_listview;
                break;
            case TYPE_CONTENT:
                layoutResId = R.layout.layout_content_listview;
            default:
                break;
        }

        View rootView = LayoutInflater.from(activity).inflate(layoutResId, parent, false);

        return new HomePageItemHolder(rootView, viewType);
    }


    /**
     * Looks up only the views that belong to its view type, so every other field stays null;
     * binding code must touch only the fields of the row's own type.
     */
    class HomePageItemHolder extends RecyclerView.ViewHolder {
        RecyclerView knowledgeList;
        XTViewpager bannerPager;
        RecyclerView categoryList;
        RecyclerView contentList;
        TextView categoryTitle;
        TextView descriptionText;
        ImageView categoryIcon;
        Button moreButton;
        View rootView;

        public HomePageItemHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;
            if (viewType == TYPE_CATEGORY) {
                categoryList = (RecyclerView) itemView.findViewById(R.id.homeCategory);
            }
            if (viewType == TYPE_TITLE) {
                categoryTitle = (TextView) itemView.findViewById(R.id.text_category);
                categoryIcon = (ImageView) itemView.findViewById(R.id.icon_category);
            }
            if (viewType == TYPE_DES) {
                descriptionText = (TextView) itemView.findViewById(R.id.text1);
            }
            if (viewType == TYPE_HEADER) {
                bannerPager = (XTViewpager) itemView.findViewById(R.id.vp_frg_recom_pager);
            }
            if (viewType == TYPE_FRG) {
                knowledgeList = (RecyclerView) itemView.findViewById(R.id.knowledge_list);
            }
            if (viewType == TYPE_MORE) {
                moreButton = (Button) itemView.findViewById(R.id.more);
            }
            if (viewType == TYPE_CONTENT) {
                contentList = (RecyclerView) itemView.findViewById(R.id.rv_content);
            }
        }

    }

    /**
     * Turns each banner into a page: inflates the page layout, loads the image through ImageLoader
     * with center crop, and wires a click that reports the banner's index, TYPE_HEADER and the
     * banner bean.
     */
    private void bindBanners(HomePageItemHolder holder) {
        viewPagerViews.clear();
        for (int i = 0; i < listBanners.size(); i++) {
            GetBannerListDataBean bannerBean = listBanners.get(i);
            // Inflated with no parent because the pager, not this adapter, attaches the page
            // views.
            View item = LayoutInflater.from(activity).inflate(R.layout.item_frg_recom_vp_banner, null);
            ImageView icon = (ImageView) item.findViewById(R.id.img_item_frg_recom_vp_icon);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bannerBean.getStrImgUrl(), icon, ImageOptionsProvider.getInstance().getDisplayOptions());
            // Copied into a final local so the click handler keeps this page's index.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The bean is read from listBanners at click time, by the index captured
                        // when the page was built.
                        itemClickListener.onItemClick(position, TYPE_HEADER, listBanners.get(position));
                    }
                }
            });
            viewPagerViews.add(item);
        }
        // Hands the filled list to the pager again after all pages exist.
        holder.bannerPager.setViewPagerViews(viewPagerViews);
        updateBannerVisibility(holder);
    }

    /**
     * Hides the pager only when the banner list is empty.
     */
    private void updateBannerVisibility(HomePageItemHolder holder) {
        if (listBanners.size() != 0) {
            holder.bannerPager.setVisibility(View.VISIBLE);
        } else {
            holder.bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * Read at click time by banner pages, but passed by value to CategoryAdapter and
     * KnowledgeAdapter2 when their rows are bound, so those rows need a rebind to see a new
     * listener.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * For banners, pos is the index in the banner list, type is TYPE_HEADER and object is the
     * banner bean.
     */
    public interface ItemClickListener {
        void onItemClick(int pos, int type, Object object);
    }

    /**
     * The returned value becomes the pager's touch result, so returning true consumes the event.
     */
    public interface ViewPagerTouchListener {
        boolean onViewPagerTouch(View v, MotionEvent event);
    }
}
