/*
 * Builds the home recommendation feed as one RecyclerView whose rows come from several optional
 * data sections: a banner pager, a category grid, a famous-class list, a live-cast list,
 * recommended courses laid out two per row, a specialization block and a knowledge strip. Callers
 * fill the sections through setters and then refresh the list, since no setter notifies the view.
 * getItemCount sums the rows of every non-empty section, while getItemViewType and
 * onBindViewHolder walk the sections in one fixed order with a running offset to map a position to
 * a section and a row inside it. Nested lists get a fresh child adapter on each bind, and clicks
 * from every section reach one OnItemClickListener along with an item-type code and the clicked
 * data.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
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
import com.peldavan.mobile.bean.FamousClassBean;
import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.XTViewpager;
import com.peldavan.net.bean.GetBannerListDataBean;
import com.peldavan.net.bean.GetSpecializationDataBean;
import com.peldavan.net.bean.HomeCategoryBean;
import com.peldavan.net.bean.XxuetangBean;

import db.utils.BaseDbBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendHomeAdapter extends RecyclerView.Adapter<RecommendHomeAdapter.ViewHolder> {
    /**
     * View-type codes. TYPE_HEADER is the banner pager row and TYPE_FRG is the horizontal
     * knowledge row. Banners, specialization rows and the more button also pass their type code as
     * itemType to OnItemClickListener, and grid courses pass a literal 0, which equals
     * TYPE_GRID_COURSE.
     */
    public final static int TYPE_GRID_COURSE = 0;//课程数据
    public final static int TYPE_DIVIDER = 1;//一行隔离线
    public final static int TYPE_TITLE = 2;
    public final static int TYPE_HEADER = 3;
    public final static int TYPE_DES = 4;
    public final static int TYPE_MORE = 5;
    public final static int TYPE_FRG = 6;
    public final static int TYPE_SPECIALIZATION = 7;
    public final static int TYPE_LIVE_CAST = 8;
    public final static int TYPE_CATEGORY = 9;
    public final static int TYPE_FAMOUS_CLASS = 10;
    /**
     * Recommended courses, shown two per grid row. Only elements that are TableCourse get bound
     * into a slot.
     */
    private List<BaseDbBean> listRecommend;
    private List<BaseDbBean> listKnowledge;
    private List<GetBannerListDataBean> listBanners;
    private List<HomeCategoryBean> homeCategoryList;
    /**
     * Pages handed to the banner pager. The list is replaced each time the banner row binds, then
     * refilled by bindBanners.
     */
    private List<View> bannerViews;
    private Context context;
    private OnItemClickListener itemClickListener;
    private GetSpecializationDataBean specializationBean;
    private XxuetangBean liveCast;
    private FamousClassBean famousClassBean;
    /**
     * Receives every touch on the banner pager, and its return value decides whether the event is
     * consumed.
     */
    private ViewPagerTouchListener viewPagerTouchListener;

    public List<GetBannerListDataBean> getListBanners() {
        return listBanners;
    }

    public void setListBanners(List<GetBannerListDataBean> listBanners) {
        this.listBanners = listBanners;
    }

    public void setLiveCastList(XxuetangBean liveCast) {
        this.liveCast = liveCast;
    }

    /**
     * Each call converts the given bean into a new FamousClassBean that replaces the previous one.
     * The section appears only when the converted result list is non-empty.
     */
    public void setFamousClassBean(XxuetangBean bean) {
        this.famousClassBean = new FamousClassBean();
        famousClassBean.converFamousClassBean(bean);
    }

    public void setHomeCategoryList(List<HomeCategoryBean> homeCategoryList) {
        this.homeCategoryList = homeCategoryList;
    }

    public RecommendHomeAdapter(Context context) {
        this.context = context;
    }

    public GetSpecializationDataBean getSpecializationBean() {
        return specializationBean;
    }

    /**
     * getListCourses() is dereferenced without a null check by the count, type and bind code, so a
     * non-null bean must supply a list.
     */
    public void setSpecializationBean(GetSpecializationDataBean specializationBean) {
        this.specializationBean = specializationBean;
    }

    public List<BaseDbBean> getListRecommend() {
        return listRecommend;
    }

    public void setListRecommend(List<BaseDbBean> listRecommend) {
        this.listRecommend = listRecommend;
    }

    public List<BaseDbBean> getListKnowledge() {
        return listKnowledge;
    }

    public void setListKnowledge(List<BaseDbBean> listKnowledge) {
        this.listKnowledge = listKnowledge;
    }

    public void setOnViewPagerTouchListener(ViewPagerTouchListener listener) {
        this.viewPagerTouchListener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count per section: banner 1, category 1, live cast 3 (divider, list, divider) or a
        // lone divider, specialization 4 plus up to 3 courses, recommended 2 plus one row per pair
        // of courses, knowledge 3, famous class 2 (divider, list).
        int count=0;
        if(listBanners!=null&&listBanners.size()>0) count+=1;            //banner
        if(homeCategoryList!=null&&homeCategoryList.size()>0) count+=1; //瀑布流目录
        if ((liveCast != null) && (liveCast.getResultList() != null) && (liveCast.getResultList().size() > 0)) {
            count += 3;  //分割线，直播平铺，分割线
        } else {
            count += 1;  //分割线
        }

        if (specializationBean != null) {
            count += 4;  //标题+描述+更多+分割线
            // At most three specialization courses get rows, however long the list is.
            if (specializationBean.getListCourses().size() > 3) {
                count += 3;
            } else {
                count += specializationBean.getListCourses().size();
            }
        }

        if (listRecommend != null && listRecommend.size() > 0) { //推荐课程
            count += 2; //课程header+分割线
            // Math.ceil returns a double, and the compound += narrows it back to int. With 5
            // courses this adds 3 rows, and the last row holds one course.
            count += Math.ceil(listRecommend.size() / 2.0);
        }

        if (listKnowledge != null && listKnowledge.size() > 0) {
            count += 3; //标题+知识列表+分割线
        }
        if ((famousClassBean != null) && (famousClassBean.getResultList() != null) && (famousClassBean.getResultList().size() > 0)){
            count += 2;
        }
        return count;
    }

    /**
     * Sections are checked in the order banner, category, famous class, live cast, recommended,
     * specialization, knowledge. This order differs from the order getItemCount adds them up but
     * must match onBindViewHolder exactly, or a row is bound with a holder of the wrong type. Each
     * block adds its row count to off and returns once off passes position.
     */
    @Override
    public int getItemViewType(int position) {
        //规定viewType
        int off = 0;
        if(listBanners!=null&&listBanners.size()>0){
            off += 1;
            if(off>position) return TYPE_HEADER;        //banner
        }
        if(homeCategoryList!=null&&homeCategoryList.size()>0){
            off += 1;
            if(off>position) return TYPE_CATEGORY;      //推荐类目
        }

        // The famous-class section is a divider row followed by one row holding the whole list.
        if ((famousClassBean != null) && (famousClassBean.getResultList() != null) && (famousClassBean.getResultList().size() > 0)){
            off += 1;
            if(off>position) return TYPE_DIVIDER;
            off += 1;
            if(off>position) return TYPE_FAMOUS_CLASS;
        }

        if ((liveCast == null) || (liveCast.getResultList() == null) || (liveCast.getResultList().size() <= 0)) {
            off += 1;
            if(off>position) return TYPE_DIVIDER;
        } else {
            off += 1;
            if(off>position) return TYPE_DIVIDER;
            off += 1;
            if(off>position) return TYPE_LIVE_CAST;
            off += 1;
            if(off>position) return TYPE_DIVIDER;
        }

        if (listRecommend != null && listRecommend.size() > 0) { //推荐课程
            off += 1;
            if(off>position) return TYPE_TITLE;

            // Every one of the ceil(n/2) course rows gets the same type, so one range check covers
            // them all.
            off += Math.ceil(listRecommend.size() / 2.0);
            if(off>position) return TYPE_GRID_COURSE;

            off += 1;
            if(off>position) return TYPE_DIVIDER;

        }

        if (specializationBean != null ) {
            off += 1;
            if (off > position) return TYPE_TITLE;
            off += 1;
            if (off > position) return TYPE_DES;
            // Specialization rows count min(3, size), the same cap getItemCount uses.
            off += specializationBean.getListCourses().size() > 3 ? 3 : specializationBean.getListCourses().size();
            if (off > position) return TYPE_SPECIALIZATION;
            off += 1;
            if (off > position) return TYPE_MORE;
            off += 1;
            if (off > position) return TYPE_DIVIDER;
        }

        if (listKnowledge != null && listKnowledge.size() > 0) {
            off += 1;
            if(off>position) return TYPE_TITLE;
            off += 1;
            if(off>position) return TYPE_FRG;
            off += 1;
            if(off>position) return TYPE_DIVIDER;
        }

        // Reached only for positions past every section.
        return TYPE_DIVIDER;
    }

    /**
     * Repeats getItemViewType's offset walk, so the holder received here has the fields this row
     * needs. Divider rows return without binding anything.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int off = 0;
        if(listBanners!=null&&listBanners.size()>0){
            off += 1;
            if(off>position){
                // A new list goes to the pager before bindBanners fills it and hands it over
                // again.
                bannerViews = new ArrayList<>();
                try {
                    holder.bannerPager.setViewPagerViews(bannerViews);
                    // Forwards pager touches to the outside listener. Returning false when none is
                    // set lets the pager handle the event itself.
                    holder.bannerPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (viewPagerTouchListener != null) {
                                return viewPagerTouchListener.onTouch2(v, event);
                            }
                            return false;
                        }
                    });
                    bindBanners(holder);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }
        }

        if(homeCategoryList!=null&&homeCategoryList.size()>0){
            off += 1;
            if(off>position){
                // Four-column grid, with a new CategoryAdapter built on every bind.
                holder.homeCategoryView.setLayoutManager(new GridLayoutManager(context, 4));
                CategoryAdapter adapter = new CategoryAdapter(context);
                adapter.setCategoryList(homeCategoryList);
                // The method reference captures the listener object present at bind time, so a
                // listener set later reaches the category grid only after this row rebinds. The
                // anonymous click handlers elsewhere instead read the field at click time.
                adapter.setOnItemClickListener(itemClickListener == null ? null : itemClickListener::onItemClick);
                holder.homeCategoryView.setAdapter(adapter);
                return;
            }
        }

        if ((famousClassBean != null) && (famousClassBean.getResultList() != null)&& (famousClassBean.getResultList().size() > 0)) {
            off += 1;
            if (off > position) {
                return;  //分割线

            }
            off += 1;
            if (off > position) {
                // Vertical list with a fresh FamousClassAdapter holding the converted bean.
                holder.famousClassView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                FamousClassAdapter adapter = new FamousClassAdapter(context);
                adapter.setFamousClassBean(famousClassBean);
                holder.famousClassView.setAdapter(adapter);
                return;
            }
        }

        if ((liveCast != null) && (liveCast.getResultList() != null) && (liveCast.getResultList().size() > 0)) {
            off += 1;
            if (off > position) {
                return;  //分割线

            }
            off += 1;

            if (off > position) {
                // Vertical list with a fresh LiveCastAdapter per bind.
                holder.liveCastView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                LiveCastAdapter liveCastAdapter = new LiveCastAdapter(context);
                liveCastAdapter.setLiveCast(liveCast);
                holder.liveCastView.setAdapter(liveCastAdapter);
                return;
            }
            off += 1;
            if (off > position) {
                return;  //分割线

            }
        } else {
            // Without live-cast data the section is a single divider row, matching the walk in
            // getItemViewType.
            off += 1;

            if (off > position) {
                return;  //分割线
            }
        }

        if (listRecommend != null && listRecommend.size() > 0) { //推荐课程
            off += 1;
            if(off>position){
                holder.titleView.setText(R.string.title_recommend_course);
                holder.iconView.setImageResource(R.drawable.ic_header_purple);
                return;
            }
            // off now points just past the last course row.
            off += Math.ceil(listRecommend.size() / 2.0);
            if(off>position){
                // Equals (position minus the first course row) times 2, the index of the left
                // course. Example: banner and category present, no famous class or live cast, so
                // rows run banner 0, category 1, divider 2, title 3 and courses start at 4. With 5
                // courses, off is 7, and position 6 gives (6-7+3)*2 = 4.
                final int courseIndex = (int) ((position - off + Math.ceil(listRecommend.size() / 2.0)) * 2);

                BaseDbBean bean = listRecommend.get(courseIndex);
                if (bean instanceof TableCourse) {
                    holder.courseLeft.bind((TableCourse) bean);
                    holder.courseLeft.clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // Reports the index in listRecommend, not the adapter position,
                                // with itemType 0.
                                itemClickListener.onItemClick(courseIndex, 0, listRecommend.get(courseIndex));
                            }
                        }
                    });
                }

                //右侧课程
                if (courseIndex + 1 < listRecommend.size()) {
                    // Restored on every bind because a recycled holder may have been hidden for an
                    // odd-sized last row.
                    holder.courseRight.clickView.setVisibility(View.VISIBLE);
                    BaseDbBean tempBean = listRecommend.get(courseIndex + 1);
                    if (tempBean instanceof TableCourse) {
                        holder.courseRight.bind((TableCourse) tempBean);
                        holder.courseRight.clickView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(courseIndex + 1, 0, listRecommend.get(courseIndex + 1));
                                }
                            }
                        });
                    }
                } else {
                    // INVISIBLE keeps the empty slot's space. Clearing the listener stops a
                    // recycled holder's old handler from firing for a course that is not there.
                    holder.courseRight.clickView.setVisibility(View.INVISIBLE);
                    holder.courseRight.clickView.setOnClickListener(null);
                }

                //表示到了底部
                if ((courseIndex + 2) >= listRecommend.size()) {
                    // Only the last course row gets a 7.5dp bottom padding. Both branches set
                    // padding because holders are recycled between rows. With 5 courses, index 4
                    // gives 6 >= 5 and gets the padding, while index 2 gives 4 < 5 and gets none.
                    holder.rootView.setPadding(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), Utils.dip2px(context, 7.5f));
                } else {
                    holder.rootView.setPadding(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), 0);
                }
                return;
            }
            off += 1;
            if(off>position) return; //分割线

        }

        if (specializationBean != null ) {
            off += 1;
            if (off > position) {
                holder.titleView.setText(R.string.title_specialization);
                holder.iconView.setImageResource(R.drawable.ic_header_blue);
                return;
            }

            off += 1;
            if (off > position) {
                // Shows the specialization title after a "#" prefix.
                holder.textView.setText("#" + specializationBean.getStrTitle());
                return;
            }

            off += specializationBean.getListCourses().size() > 3 ? 3 : specializationBean.getListCourses().size();
            if (off > position) {
                // Position minus the first specialization row. Example: with 5 courses capped to 3
                // rows starting at position 10, off is 13 here, and position 11 gives 11-13+3 = 1.
                final int specIndex = (position - off + (specializationBean.getListCourses().size() > 3 ? 3 : specializationBean.getListCourses().size()));

                holder.specializationHolder.bind(context, specializationBean.getListCourses().get(specIndex));
                // The whole row reports the course index, TYPE_SPECIALIZATION and that course.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(specIndex, TYPE_SPECIALIZATION, specializationBean.getListCourses().get(specIndex));
                        }
                    }
                });
                return;
            }

            off += 1;
            if (off > position) {
                // Reports the adapter position rather than a list index, with TYPE_MORE and the
                // whole specialization bean.
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, TYPE_MORE, specializationBean);
                        }
                    }
                });
                return;
            }

            off += 1;
            if(off>position) return; //分割线
        }


        if (listKnowledge != null && listKnowledge.size() > 0) {
            off += 1;
            if(off>position){
                holder.titleView.setText(R.string.knowledge);
                return;
            }
            off += 1;
            if(off>position){
                // Horizontal strip with a new KnowledgeAdapter2, and the same bind-time listener
                // capture as the category grid.
                holder.knowledgeView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                KnowledgeAdapter2 knowledgeAdapter = new KnowledgeAdapter2(context);
                knowledgeAdapter.setKnowledgeList(listKnowledge);
                knowledgeAdapter.setOnItemClickListener(itemClickListener == null ? null : itemClickListener::onItemClick);
                holder.knowledgeView.setAdapter(knowledgeAdapter);
                return;
            }
            off += 1;
            if(off>position) return; //分割线
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout for each view type, and ViewHolder then looks up the views that layout
        // holds.
        int pos = 0;
        switch (viewType) {
            case TYPE_GRID_COURSE:
                pos = R.layout.item_selfpaced_home;
                break;
            case TYPE_DIVIDER:
                pos = R.layout.item_selfpaced_divider;
                break;
            case TYPE_TITLE:
                pos = R.layout.item_courses_header_category;
                break;
            case TYPE_DES:
                pos = R.layout.item_recommend_description;
                break;
            case TYPE_HEADER:
                pos = R.layout.header_frg_recom_exlistv;
                break;
            case TYPE_MORE:
                pos = R.layout.item_recommend_more;
                break;
            case TYPE_FRG:
                pos = R.layout.layout_knowledge;
                break;
            case TYPE_SPECIALIZATION:
                pos = R.layout.item_common_list_course;
                break;
            case TYPE_LIVE_CAST:
                pos = R.layout.layout_live_cast;
                break;
            case TYPE_CATEGORY:
                pos = R.layout.layout_home_category;
                break;
            case TYPE_FAMOUS_CLASS:
                pos = R.layout.layout_famous_class_listview;
                break;
        }
        // Inflating against parent with attachToRoot false lets RecyclerView add the view itself.
        View view = LayoutInflater.from(context).inflate(pos, parent, false);
        return new ViewHolder(view, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inflates one page per banner and loads its image through Universal Image Loader with the
     * shared display options. Each page's click reports the banner index, TYPE_HEADER and the
     * banner bean. listBanners must be non-null, which the caller ensures by checking its size
     * first.
     */
    private void bindBanners(final ViewHolder holder) {
        bannerViews.clear();
        for (int i = 0; i < listBanners.size(); i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            GetBannerListDataBean bean = listBanners.get(position);

            View view = LayoutInflater.from(context).inflate(R.layout.item_frg_recom_vp_banner, null);
            ImageView ivPagerPic = (ImageView) view.findViewById(R.id.img_item_frg_recom_vp_icon);

            ivPagerPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bean.getStrImgUrl(),
                    ivPagerPic, ImageOptionsProvider.getInstance().getDisplayOptions());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, TYPE_HEADER, listBanners.get(position));
                    }
                }
            });
            bannerViews.add(view);
        }
        // Hands the filled list to the pager, then sets its visibility.
        holder.bannerPager.setViewPagerViews(bannerViews);
        updateBannerVisibility(holder);
    }

    /**
     * Shows the pager when banners exist and hides it with GONE otherwise. listBanners must be
     * non-null.
     */
    private void updateBannerVisibility(ViewHolder holder) {
        if (listBanners.size() != 0) {
            holder.bannerPager.setVisibility(View.VISIBLE);
        } else {
            holder.bannerPager.setVisibility(View.GONE);
        }
    }


    /**
     * position is a list index for courses, banners and specialization rows, but an adapter
     * position for the more button. itemType is the section's code.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int itemType, Object data);
    }

    /**
     * Returning true consumes the touch, and the pager then skips its own handling.
     */
    public interface ViewPagerTouchListener {
        boolean onTouch2(View v, MotionEvent event);
    }

    /**
     * Looks up only the views belonging to its viewType, and every other field stays null. Binding
     * code must therefore touch only the fields for the row's type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CourseItemHolder courseLeft;
        CourseItemHolder courseRight;
        XTViewpager bannerPager;
        RecyclerView knowledgeView;
        RecyclerView homeCategoryView;
        RecyclerView liveCastView;
        RecyclerView famousClassView;
        TextView titleView;
        ImageView iconView;

        Button moreButton;
        SpecializationItemHolder specializationHolder;
        TextView textView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;

            if (viewType == TYPE_GRID_COURSE) {
                // Left and right halves of one course row, each wrapped by its own
                // CourseItemHolder.
                courseLeft = new CourseItemHolder(itemView.findViewById(R.id.left_course));
                courseRight = new CourseItemHolder(itemView.findViewById(R.id.right_course));
            }

            if (viewType == TYPE_CATEGORY) {
                homeCategoryView = (RecyclerView) itemView.findViewById(R.id.homeCategory);
            }

            if (viewType == TYPE_LIVE_CAST) {
                liveCastView = (RecyclerView) itemView.findViewById(R.id.liveCastList);
            }

            if (viewType == TYPE_TITLE) {
                titleView = (TextView) itemView.findViewById(R.id.text_category);
                iconView = (ImageView) itemView.findViewById(R.id.icon_category);
            }

            if (viewType == TYPE_DES) {
                textView = (TextView) itemView.findViewById(R.id.text1);
            }

            if (viewType == TYPE_HEADER) {
                bannerPager = (XTViewpager) itemView.findViewById(R.id.vp_frg_recom_pager);
            }

            if (viewType == TYPE_FRG) {
                knowledgeView = (RecyclerView) itemView.findViewById(R.id.knowledge_list);
            }

            if (viewType == TYPE_SPECIALIZATION) {
                // SpecializationItemHolder wraps the whole item view.
                specializationHolder = new SpecializationItemHolder(itemView);
            }

            if (viewType == TYPE_MORE) {
                moreButton = (Button) itemView.findViewById(R.id.more);
            }

            if (viewType == TYPE_FAMOUS_CLASS) {
                famousClassView = (RecyclerView) itemView.findViewById(R.id.rv_famous_class);
            }
        }
    }
}
