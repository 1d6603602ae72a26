/*
 * Binds the home page's server-defined sections to a RecyclerView, with one row per
 * HomePageContentBean. getItemViewType turns each bean's string item_type into an internal
 * view-type constant. onCreateViewHolder and ContentViewHolder use that constant to inflate a
 * layout and look up only the views that layout has. onBindViewHolder then fills the row, often
 * with a nested adapter for the section's content list. Clicks and impressions inside nested lists
 * are forwarded to one shared ContentLogListener. "More" links either go through an
 * OnItemMoreClickListener, post an EventBus message or open WebViewActivity, depending on the
 * section.
 */
package com.peldavan.mobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.analytics.EventLogger;
import com.peldavan.mobile.gui.WebViewActivity;
import com.peldavan.mobile.gui.listener.ContentLogListener;
import com.peldavan.mobile.gui.listener.OnItemMoreClickListener;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.HomePageContentBean;
import com.peldavan.net.config.Urls;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeContentAdapter extends RecyclerView.Adapter<HomeContentAdapter.ContentViewHolder> {

    /**
     * Internal view-type ids, not the server's item_type codes; for example, server code "3"
     * becomes TYPE_LIVE (4). The value 0 is not declared here and stands for any unrecognised
     * section.
     */
    public static final int TYPE_RECOMMEND_COURSE = 1;
    public static final int TYPE_EQUIVALENT_DEGREE = 2;
    public static final int TYPE_SELFPACED_COURSE = 3;
    public static final int TYPE_LIVE = 4;
    public static final int TYPE_MICRO_DEGREE = 5;
    public static final int TYPE_ACTIVITY = 6;
    public static final int TYPE_LIVING = 7;
    public static final int TYPE_QUALITY_COURSE = 8;

    /**
     * Sections in display order; each bean carries its own content list, and a nested adapter
     * receives that list.
     */
    private List<HomePageContentBean> contentBeanList;
    private Activity activity;
    private OnItemMoreClickListener moreClickListener;
    private ContentLogListener hpLogListener;
    /**
     * Passed to EventLogger both as the current page and as the referrer for every "TOMORE" event
     * this adapter logs; it stays "default" unless a caller assigns it.
     */
    public String pageID = "default";

    public HomeContentAdapter(Activity activity){
        this.activity = activity;
    }

    public void setOnItemMoreClickListener(OnItemMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setHPLogListener(ContentLogListener hpLogListener){
        this.hpLogListener = hpLogListener;
    }

    public List<HomePageContentBean> getContentBeanList() {
        return contentBeanList;
    }

    /**
     * Only replaces the reference and does not notify observers, so the caller must refresh the
     * RecyclerView after setting a new list.
     */
    public void setContentBeanList(List<HomePageContentBean> contentBeanList) {
        this.contentBeanList = contentBeanList;
    }

    @Override
    public int getItemCount() {
        // Dereferences the list directly, so setContentBeanList has to run before the RecyclerView
        // first asks for a count.
        return contentBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(contentBeanList!=null && contentBeanList.size()>0){
            // Switches on the raw string code from the server; for example, an item_type of "12"
            // yields TYPE_LIVING (7), and a code such as "7" that has no case falls through to 0.
            String type = contentBeanList.get(position).getItem_type();
            switch (type) {
                case "0":
                    return TYPE_RECOMMEND_COURSE;
                case "1":
                    return TYPE_EQUIVALENT_DEGREE;
                case "2":
                    return TYPE_SELFPACED_COURSE;
                case "3"://直播
                    return TYPE_LIVE;
                case "4"://微专业
                    return TYPE_MICRO_DEGREE;
                case "5"://活动
                    return TYPE_ACTIVITY;
                case "12"://直播中
                    return TYPE_LIVING;
                case "15":
                    return TYPE_QUALITY_COURSE;
            }
        }
        // 0 matches no case in onCreateViewHolder, ContentViewHolder or onBindViewHolder, so such
        // a row gets the placeholder layout and is never bound.
        return 0;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default for view type 0 and any other value without a case below.
        int layoutId = R.layout.item_home_unknown;
        switch (viewType) {
            case TYPE_RECOMMEND_COURSE:
            case TYPE_SELFPACED_COURSE:
            case TYPE_LIVE:
            case TYPE_MICRO_DEGREE:
            case TYPE_QUALITY_COURSE:
                // All five list-style sections share one layout with a title, a "more" link and a
                // nested RecyclerView; they differ only in how onBindViewHolder configures them.
                layoutId = R.layout.item_home_list;
                break;
            case TYPE_EQUIVALENT_DEGREE://辅修证书
                layoutId = R.layout.item_home_equivalent_degree;
                break;
            case TYPE_ACTIVITY:
                //活动ItemView
                layoutId = R.layout.item_home_activity;
                break;
            case TYPE_LIVING://直播中
                layoutId = R.layout.item_home_living;
                break;
        }

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new ContentViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {
        final HomePageContentBean item = contentBeanList.get(position);
        // A section whose content is null or empty is skipped entirely. That guard is also what
        // makes every get(0) below safe.
        if (item != null && item.getContent() != null && item.getContent().size() > 0) {
            switch (holder.viewType) {
                case TYPE_RECOMMEND_COURSE:
                {
                    holder.title.setText(item.getName());
                    // A new layout manager and nested adapter are built on each bind, so a
                    // recycled holder never keeps the previous section's inner list.
                    holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                    GridCourseAdapter adapter = new GridCourseAdapter(activity);
                    adapter.setContentList(item.getContent());

                    // Called before setAdapter so the log listener is in place before the nested
                    // adapter binds any cells.
                    bindItemClick(holder, adapter);
                    holder.recyclerView.setAdapter(adapter);
                    holder.moreText.setText(activity.getString(R.string.text_more));
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For a recommend section with item_type "0", the category argument is
                            // "COURSES#0" and the destination is "TAB#1".
                            EventLogger.logEvent(activity,pageID,"TOMORE",String.format("COURSES#%s",item.getItem_type()),pageID,"TAB#1",true);
                            if (moreClickListener != null) {
                                // Recommend sections pass category id 0 and an empty name, which
                                // lets the listener tell them apart from the self-paced case
                                // below.
                                moreClickListener.onMoreClick(0, "");
                            }
                        }
                    });
                    break;

                }
                case TYPE_MICRO_DEGREE:
                {
                    holder.title.setText(item.getName());
                    // Micro-degree cards scroll horizontally in one row, while the live and
                    // quality lists below stack vertically.
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    MicroDegreeAdapter microDegreeAdapter = new MicroDegreeAdapter(activity);
                    microDegreeAdapter.setContentList(item.getContent());
                    // Each nested listener swaps the inner rv argument for this holder's
                    // RecyclerView, so hpLogListener always sees the section-level list, together
                    // with the cell's view, type, position and location.
                    microDegreeAdapter.setLogListener(new ContentLogListener() {
                        @Override
                        public void onContentLog(RecyclerView rv, View v, String type, int pos_rv,String location) {
                            if(hpLogListener!=null){
                                hpLogListener.onContentLog(holder.recyclerView, v, type, pos_rv,location);
                            }
                        }
                    });
                    holder.recyclerView.setAdapter(microDegreeAdapter);
                    // The URL only matters for the micro-degree and quality branches in
                    // bindMoreButton; the live branch ignores it.
                    bindMoreButton(holder,item, Urls.MORE_MICRO_DEGREE_LIST_URL);
                    break;
                }
                case TYPE_LIVE:
                {
                    holder.title.setText(item.getName());
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    LiveListAdapter adapter = new LiveListAdapter(activity);
                    adapter.setLogListener(new ContentLogListener() {
                        @Override
                        public void onContentLog(RecyclerView rv, View v, String type, int pos_rv,String location) {
                            if(hpLogListener!=null){
                                hpLogListener.onContentLog(holder.recyclerView, v, type, pos_rv,location);
                            }
                        }
                    });
                    adapter.setContentList(item.getContent());
                    holder.recyclerView.setAdapter(adapter);
                    bindMoreButton(holder,item, Urls.MORE_LIVE_LIST_URL);
                    break;
                }
                case TYPE_QUALITY_COURSE:{
                    holder.title.setText(item.getName());
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    QualityCourseAdapter adapter = new QualityCourseAdapter(activity);
                    adapter.setLogListener(new ContentLogListener() {
                        @Override
                        public void onContentLog(RecyclerView rv, View v, String type, int pos_rv,String location) {
                            if(hpLogListener!=null){
                                hpLogListener.onContentLog(holder.recyclerView, v, type, pos_rv,location);
                            }
                        }
                    });
                    adapter.setContentList(item.getContent());
                    holder.recyclerView.setAdapter(adapter);
                    bindMoreButton(holder,item, Urls.MORE_QUALITY_COURSE_LIST_URL);
                    break;
                }
                case TYPE_LIVING:
                {
                    holder.name.setText(item.getName());
                    // The living banner shows just the first content entry; any further entries
                    // are not displayed.
                    holder.teachers.setText(item.getContent().get(0).getName());
                    // The first entry's live_state decides the status icon and text; see
                    // updateLiveState.
                    updateLiveState(holder,item.getContent().get(0).getLive_state(),item.getContent().get(0).getStart_time());
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Navigation is done by Utils.toPageWithTypeId with the view-type
                            // constant given here. Logging follows with a null list and view,
                            // position 0, and the entry's location.
                            Utils.toPageWithTypeId(activity, item.getContent().get(0), TYPE_ACTIVITY);
                            if(hpLogListener!=null){
                                hpLogListener.onContentLog(null, null, item.getItem_type(), 0,item.getContent().get(0).getLocation());
                            }
                        }
                    });
                    break;
                }
                case TYPE_EQUIVALENT_DEGREE:
                    holder.title.setText(item.getName());
                    // Universal Image Loader loads the first entry's image with the shared display
                    // options.
                    ImageLoader.getInstance().displayImage(item.getContent().get(0).getImage(), holder.equivalentDegreeIcon, ImageOptionsProvider.getInstance().getDisplayOptions());

                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.toPageWithTypeId(activity, item.getContent().get(0), TYPE_EQUIVALENT_DEGREE);
                            if(hpLogListener!=null){
                                hpLogListener.onContentLog(null, null, item.getItem_type(), 0,item.getContent().get(0).getLocation());
                            }
                        }
                    });
                    break;
                case TYPE_SELFPACED_COURSE: //自定步调
                {
                    holder.title.setText(item.getName());
                    // Self-paced categories use the same two-column grid as recommended courses
                    // but a different nested adapter.
                    holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                    CategoryGridAdapter adapter = new CategoryGridAdapter(activity);
                    adapter.setLogListener(new ContentLogListener() {
                        @Override
                        public void onContentLog(RecyclerView rv, View v, String type, int pos_rv,String location) {
                            if(hpLogListener!=null){
                                hpLogListener.onContentLog(holder.recyclerView, v, type, pos_rv,location);
                            }
                        }
                    });
                    adapter.setContentList(item.getContent());
                    holder.recyclerView.setAdapter(adapter);
                    holder.moreText.setText(activity.getString(R.string.text_more));
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (moreClickListener != null) {
                                // Unlike the recommend case, the listener receives this section's
                                // category id and name, and the event is logged only after the
                                // listener runs.
                                moreClickListener.onMoreClick(item.getCid(), item.getName());
                            }
                            // The destination is "CATEGORY#" plus the category id; for example,
                            // cid 12 gives "CATEGORY#12".
                            EventLogger.logEvent(activity,pageID,"TOMORE",String.format("COURSES#%s",item.getItem_type()),pageID,"CATEGORY#"+item.getCid(),true);
                        }
                    });
                    break;
                }
                case TYPE_ACTIVITY:
                    // Activity rows are a single tappable image taken from the first content
                    // entry.
                    ImageLoader.getInstance().displayImage(item.getContent().get(0).getImage(), holder.activityImage, ImageOptionsProvider.getInstance().getDisplayOptions());
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.toPageWithTypeId(activity, item.getContent().get(0), TYPE_ACTIVITY);
                            if(hpLogListener!=null){
                                hpLogListener.onContentLog(null, null, item.getItem_type(), 0,item.getContent().get(0).getLocation());
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Wraps the grid adapter's log events so they reach hpLogListener with the section's
     * RecyclerView in place of the inner one, like the inline listeners in onBindViewHolder.
     */
    private void bindItemClick(final ContentViewHolder holder, GridCourseAdapter adapter) {
        adapter.setLogListener(new ContentLogListener() {
            @Override
            public void onContentLog(RecyclerView rv, View v, String type, int pos_rv,String location) {
                if(hpLogListener!=null){
                    hpLogListener.onContentLog(holder.recyclerView, v, type, pos_rv,location);
                }
            }
        });
    }

    /**
     * Sets icon, text and colour from live_state. Any value other than "0", "1" or "2" leaves the
     * views as inflated or as last bound.
     */
    private void updateLiveState(ContentViewHolder holder, String live_state, String start_time){
        switch (live_state){
            case "0":
                // Glide is used for the state "0" icon because it is an animated GIF; the other
                // states set a static drawable directly.
                Glide.with(activity).load(R.drawable.gif_living).into(holder.livingStatusIcon);
                holder.livingStatus.setText("直播中");
                holder.livingStatus.setTextColor(activity.getResources().getColor(R.color.text_color1));
                break;
            case "1" :
                holder.livingStatusIcon.setImageResource(R.drawable.ic_pre_live_start);
                // Appends start_time as given after two spaces, with no parsing or formatting.
                holder.livingStatus.setText(String.format("即将开始  %s",start_time));
                holder.livingStatus.setTextColor(activity.getResources().getColor(R.color.tabTextColor));
                break;
            case "2":
                holder.livingStatusIcon.setImageResource(R.drawable.ic_pre_live_start);
                holder.livingStatus.setText("观看回顾");
                holder.livingStatus.setTextColor(activity.getResources().getColor(R.color.tabTextColor));
                break;
        }
    }

    /**
     * The click handler chooses its target from the bean's raw item_type, not from the view type,
     * so only codes "3", "4" and "15" do anything. A section with any other code shows the link,
     * but tapping it has no effect.
     */
    private void bindMoreButton(ContentViewHolder holder, final HomePageContentBean item,final String url){
        holder.moreText.setVisibility(View.VISIBLE);
        holder.moreText.setText(activity.getString(R.string.text_more));
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("3".equals(item.getItem_type())){//跳转到直播列表
                    // "to_hp_live" is broadcast on the default EventBus so that a subscriber
                    // elsewhere can switch to the live tab; it is logged with "TAB#2".
                    EventBus.getDefault().post("to_hp_live");
                    EventLogger.logEvent(activity,pageID,"TOMORE",String.format("LIVE#%s",item.getItem_type()),pageID,"TAB#2",true);

                }else if("4".equals(item.getItem_type())){//跳转到微专业列表
                    EventLogger.logEvent(activity,pageID,"TOMORE",String.format("DEGREE#%s",item.getItem_type()),pageID,url,true);

                    // Opens the list in WebViewActivity with the given URL as its start page and
                    // the section name as its title. need_params is set to true for
                    // WebViewActivity to read; the quality branch below does the same.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("startpage",url);
                    intent.putExtra("title",item.getName());
                    intent.putExtra("need_params",true);
                    activity.startActivity(intent);
                }
                else if("15".equals(item.getItem_type())){//跳转到精品课程列表
                    EventLogger.logEvent(activity,pageID,"TOMORE",String.format("QUALITY_COURSE#%s",item.getItem_type()),pageID,url,true);

                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("startpage",url);
                    intent.putExtra("title",item.getName());
                    intent.putExtra("need_params",true);
                    activity.startActivity(intent);
                }
            }
        });
    }


    /**
     * Holds the views for one row. Which fields are filled depends on the view type, and the rest
     * stay null.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView icon;
        private TextView title;
        private TextView moreText;
        private RecyclerView recyclerView;

        private ImageView equivalentDegreeIcon;
        private ImageView activityImage;
        private TextView teachers;
        private TextView livingStatus;
        private ImageView livingStatusIcon;
        private TextView name;
        /**
         * Kept so onBindViewHolder takes the branch that matches the layout chosen in
         * onCreateViewHolder.
         */
        private int viewType;


        public ContentViewHolder(View itemView, int viewType) {
            super(itemView);
            this.rootView = itemView;
            this.viewType = viewType;

            // The cases mirror onCreateViewHolder. A field is only looked up when its layout
            // contains it, so each bind branch must touch only the fields set for its own type.
            switch (viewType) {
                case TYPE_RECOMMEND_COURSE:
                case TYPE_SELFPACED_COURSE:
                case TYPE_LIVE:
                case TYPE_MICRO_DEGREE:
                case TYPE_QUALITY_COURSE:
                    icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                    title = (TextView) itemView.findViewById(R.id.tv_title);
                    moreText = (TextView) itemView.findViewById(R.id.tv_more);
                    recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                    break;
                case TYPE_EQUIVALENT_DEGREE:
                    icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                    title = (TextView) itemView.findViewById(R.id.tv_title);
                    moreText = (TextView) itemView.findViewById(R.id.tv_more);
                    equivalentDegreeIcon = (ImageView) itemView.findViewById(R.id.iv_equivalent_degree);
                    break;
                // Activity rows need only the image; clicks go to rootView.
                case TYPE_ACTIVITY:
                    activityImage = (ImageView)itemView.findViewById(R.id.iv_activity);
                    break;
                // Living rows have no title, more link or nested list, only the name, teachers and
                // live-status views.
                case TYPE_LIVING:
                    teachers = (TextView)itemView.findViewById(R.id.tv_teachers);
                    name = (TextView)itemView.findViewById(R.id.tv_name);
                    livingStatus = (TextView)itemView.findViewById(R.id.tv_living_status);
                    livingStatusIcon = (ImageView)itemView.findViewById(R.id.tv_living_status_ic);
                    break;
            }
        }

    }
}
