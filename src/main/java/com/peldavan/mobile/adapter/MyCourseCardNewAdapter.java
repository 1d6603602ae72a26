/*
 * Shows a list of course cards with one trailing footer row that carries a loading text. Course
 * rows and the footer are told apart by position against dataList, the list held by
 * BaseListAdapter, and a grid layout can be made to stretch the footer across the whole row. Each
 * card shows cover, name, a type mark and, depending on the course status fixed at construction,
 * either a reminder or progress with pass or deadline details. totalCount, set by the caller,
 * decides when the footer's loading text is hidden.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseListAdapter;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.XTProgressView;

import java.util.List;

import xtcore.utils.LogUtil;

/**
 * dataList may be null before data arrives; the count then holds only the footer row.
 */
public class MyCourseCardNewAdapter extends BaseListAdapter<TableCourseSync, MyCourseCardNewAdapter.CourseCardHolder> {
    public final static int TYPE_COURSE = 1;
    public final static int TYPE_LOADDING = 2;
    private Context context;
    /**
     * Compared with "pre", "post" and "ing" on every course bind, so it must not be null; because
     * it is fixed per adapter, every row of one adapter takes the same branch.
     */
    private String courseStatus;
    /**
     * Stays 0 until setTotalCount is called, which keeps the footer's loading text hidden.
     */
    private int totalCount=0;
    public MyCourseCardNewAdapter(Context context, String courseStatus) {
        super(context);
        this.context = context;
        this.courseStatus = courseStatus;
    }

    /**
     * Counts courses only, leaving out the footer row that getItemCount adds.
     */
    public int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Has an effect only when the list already uses a GridLayoutManager, so it must be called
     * after the layout manager is set.
     */
    public void setSpanSize(RecyclerView mRvPostpone, final int spanSize) {
        if (mRvPostpone.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) mRvPostpone.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3 passed as spanSize, each course takes one column and
                    // the footer fills the full row of three.
                    return getItemViewType(position) == TYPE_LOADDING ? spanSize : 1;
                }
            });
        }
    }

    @Override
    public void addListData(List<TableCourseSync> listData) {
        super.addListData(listData);
    }

    @Override
    public void setListData(List<TableCourseSync> listData) {
        super.setListData(listData);
    }
    /**
     * Only stored; it is read when the footer is bound, so the caller must refresh the footer for
     * a new value to show.
     */
    public void setTotalCount(int totalCount){
        this.totalCount=totalCount;
    }
    /**
     * Any type other than TYPE_COURSE gets the loading layout.
     */
    @Override
    public CourseCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if(viewType == TYPE_COURSE){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_mycourse_cardview_new, parent, false);
        }else{
            itemView = LayoutInflater.from(context).inflate(R.layout.item_mycourse_loading, parent, false);
        }
        return new CourseCardHolder(itemView,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the last course, including one while dataList is null, is the
        // footer.
        if (dataList!=null&&position<dataList.size()){
            return TYPE_COURSE;
        }else{
            return TYPE_LOADDING;
        }
    }

    /**
     * Always one more than the number of courses, for the footer: 0 courses give 1 row, 12 courses
     * give 13.
     */
    @Override
    public int getItemCount() {
        return dataList == null ? 1 : dataList.size() + 1;
    }

    /**
     * Course fields are set on every bind, both ways where needed, since holders are reused across
     * positions.
     */
    @Override
    public void onBindViewHolder(final CourseCardHolder holder, int position) {
        int itemViewType=getItemViewType(position);
        if(itemViewType==TYPE_LOADDING){
            // Hides the loading text once the footer position reaches totalCount. For example,
            // with totalCount 10, a footer at position 10 is hidden. While totalCount is 0, the
            // footer stays hidden.
            holder.loadingText.setVisibility(position>=totalCount? View.GONE:View.VISIBLE);
            return;
        }
        // Safe to index here because a course type means dataList is non-null and position is
        // inside it.
        final TableCourseSync tableCourseSync = dataList.get(position);

        ImageLoader.getInstance().displayImage(tableCourseSync.getThumbnail(),
                holder.coverImage, ImageOptionsProvider.getInstance().getCourseImageOptions());
        LogUtil.d("courseStatus："+courseStatus);
        LogUtil.d2("ImageLoader.getInstance().displayImage："+tableCourseSync.getThumbnail());

        // The name goes through Utils.ToDBC before display.
        holder.courseNameText.setText(Utils.ToDBC(tableCourseSync.getCourseName()));

        // A verified course gets the verify mark; otherwise an enrolled optional course gets its
        // own mark; otherwise the mark is hidden.
        if (Utils.isVerifyCourse(tableCourseSync.getVerified())){
            holder.courseTypeMark.setVisibility(View.VISIBLE);
            holder.courseTypeMark.setText(R.string.text_verify_course);
            holder.courseTypeMark.setBackgroundResource(R.drawable.ic_verify_coursecard_new);
        //课程卡片集成热门选修课相关逻辑
        }else if (tableCourseSync.isOptionalCourseEnrolled&&!Utils.isVerifyCourse(tableCourseSync.getVerified())){
            holder.courseTypeMark.setVisibility(View.VISIBLE);
            holder.courseTypeMark.setText(R.string.text_optional_course_enrolled);
            holder.courseTypeMark.setBackgroundResource(R.drawable.ic_course_selfpaced);
        }else {
            holder.courseTypeMark.setVisibility(View.GONE);
        }
        // In "pre", the progress bar is made INVISIBLE so it keeps its space, the reminder message
        // fills the chapter line, and the watched-length text is removed.
        if (courseStatus.equals("pre")) {
            holder.progressView.setVisibility(View.INVISIBLE);
            holder.updateChapterText.setText(tableCourseSync.remindMessage);
            holder.learnedLengthText.setVisibility(View.GONE);
        } else {
            holder.progressView.setVisibility(View.VISIBLE);
            //当前更新至第几章
            int startUpdatePosition;
            if (!Utils.isNullString(tableCourseSync.chapterID)) {
                startUpdatePosition = tableCourseSync.chapterPosition;
            } else {//表里没有数据
                startUpdatePosition = 0;
            }
            //当前已看完第几章
            int endUpdatePosition = tableCourseSync.getChapterSync() > 0 ? tableCourseSync.getChapterSync() : 0;
            //已经观看的视频长度
            int learnedVideoLength = tableCourseSync.getLearnedVideoLength();
            //视频总长度
            int sumDuration = tableCourseSync.getTotalVideoLength();
            if (endUpdatePosition < startUpdatePosition) {
                endUpdatePosition++;
            }
            // Fills the length template with the watched length, then the total length.
            holder.learnedLengthText.setText(String.format(
                    context.getString(R.string.text_course_item_videolength), learnedVideoLength, sumDuration));
            // The bar runs from 0 to the total video length, filled to the watched length.
            holder.progressView.setValues(tableCourseSync.getTotalVideoLength(), 0, tableCourseSync.getLearnedVideoLength());
            // In "post", isPassed of 1 shows the passed mark and hides the chapter line, 0 shows
            // the finish text instead, and any other value hides both.
            if (courseStatus.equals("post")) {
                if (tableCourseSync.isPassed == 1) {
                    holder.passedMark.setVisibility(View.VISIBLE);
                    holder.updateChapterText.setVisibility(View.GONE);
                } else if (tableCourseSync.isPassed == 0) {// 0：课程未通过；1：课程已通过
                    holder.passedMark.setVisibility(View.GONE);
                    holder.updateChapterText.setVisibility(View.VISIBLE);
                    holder.updateChapterText.setText(R.string.text_course_card_finish);
                } else {
                    holder.passedMark.setVisibility(View.GONE);
                    holder.updateChapterText.setVisibility(View.GONE);
                }
            } else if (courseStatus.equals("ing")) {//动态显示通知
                // In "ing", a non-empty deadline is shown and turns the reminder orange; without
                // one the deadline is hidden and the reminder uses the tab text color.
                holder.updateChapterText.setText(tableCourseSync.remindMessage);
                if (!TextUtils.isEmpty(tableCourseSync.deadlineTime)) {
                    holder.deadlineTimeText.setText(tableCourseSync.deadlineTime);
                    holder.deadlineTimeText.setVisibility(View.VISIBLE);
                    holder.updateChapterText.setTextColor(context.getResources().getColor(R.color.text_orange_color));
                } else {
                        holder.deadlineTimeText.setVisibility(View.GONE);
                        holder.updateChapterText.setTextColor(context.getResources().getColor(R.color.tabTextColor));
                    }
                }
            }

    }

    /**
     * Looks up only the views of its own type, so loadingText is null on course rows and the
     * course views are null on the footer.
     */
    public class CourseCardHolder extends BaseViewHolder {
        private ImageView coverImage;
        private ImageView playImage;
        private TextView courseNameText;
        private TextView updateChapterText;
        private TextView learnedLengthText;
        private TextView courseTypeMark;
        private TextView passedMark;//已通过
        private TextView deadlineTimeText;
        private XTProgressView progressView;
        private TextView loadingText;

        public CourseCardHolder(View itemView,int viewType) {
            super(itemView);
            if(viewType==TYPE_COURSE){
                coverImage = (ImageView) itemView.findViewById(R.id.cover);
                playImage = (ImageView) itemView.findViewById(R.id.play);
                courseNameText = (TextView) itemView.findViewById(R.id.course_name);
                updateChapterText = (TextView) itemView.findViewById(R.id.update_chapter);
                courseTypeMark = (TextView) itemView.findViewById(R.id.course_type_mark);
                progressView = (XTProgressView) itemView.findViewById(R.id.progress);
                learnedLengthText = (TextView) itemView.findViewById(R.id.learn_video_length);
                deadlineTimeText = (TextView) itemView.findViewById(R.id.tv_time);
                passedMark = (TextView) itemView.findViewById(R.id.tv_pass);
            }else{
                loadingText=(TextView)itemView.findViewById(R.id.loading);
            }
        }
    }
}
