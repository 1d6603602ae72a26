/*
 * Binds the user's course records to RecyclerView cards and always appends one loading row after
 * the data. getItemCount reports the data size plus one, getItemViewType gives every position past
 * the data the loading type, and setSpanSize lets that row span a chosen number of grid columns.
 * What a card shows depends on courseStatus and courseMode, which are fixed at construction: "pre"
 * with mode 0 gives a not-started card, and every other case shows progress by video length plus
 * either a finished label or an "updated to chapter N" label. setTotalCount decides whether the
 * loading row shows its text.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseRecyclerAdapter;
import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.gui.NCourseIntroduceActivity;
import com.peldavan.mobile.util.ImageOptionsProvider;
import com.peldavan.mobile.util.Utils;
import com.peldavan.mobile.view.XTProgressView;

import java.util.List;

public class MyCourseCardAdapter extends BaseRecyclerAdapter<TableCourseSync,MyCourseCardAdapter.CourseCardViewHolder> {

    /**
     * Compared against "pre", "post" and "ing" in onBindViewHolder, so it must be non-null.
     */
    private String courseStatus;
    /**
     * Mode 0 together with "pre" gives the not-started card; mode 1 is handled like "post"
     * whatever the status.
     */
    private int courseMode;
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_LOADDING = 2;
    //总课时数为零时使用的章节阈值
    private final int chapterThreshold = 15;
    //显示空白行的总课程数
    private int totalCount = 1000;
    private boolean showLoading;

    public MyCourseCardAdapter(Context context, String courseStatus, int courseMode) {
        super(context);
        this.courseStatus = courseStatus;
        this.courseMode = courseMode;
    }

    /**
     * Counts course items only, leaving out the loading row that getItemCount adds.
     */
    public int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 设置GridLayoutManager 横行排满
     * */
    public void setSpanSize(RecyclerView recyclerView, final int loadingSpan) {
        // Only a GridLayoutManager gets the lookup; any other layout manager is left as it is.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 courses and loadingSpan 2, positions 0 to 2 take one column
                    // each and position 3, the loading row, takes two.
                    switch (getItemViewType(position)) {
                        case TYPE_LOADDING:
                            return loadingSpan;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * 添加数据
     * */
    @Override
    public void addListData(List<TableCourseSync> list) {
        super.addListData(list);

        //刷新末尾的加载行
        if (getItemCount() - 1 >= 0) {
            // The loading row is always the last position, so it is rebound to check its text
            // against totalCount again; getItemCount is never below 1, so this check always
            // passes.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 设置数据
     * */
    @Override
    public void setListData(List<TableCourseSync> list) {
        super.setListData(list);

        //刷新末尾的加载行
        if (getItemCount() - 1 >= 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 设置最大count，确定加载空白行的位置
     * @param totalCount 总个数
     * */
    public void setTotalCount(int totalCount) {
        // Defaults to 1000 until set; onBindViewHolder compares the loading row's position against
        // it.
        this.totalCount = totalCount;
    }

    @Override
    public CourseCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // Any type other than TYPE_COURSE inflates the loading layout.
        if (viewType == TYPE_COURSE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_mycourse_cardview, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_mycourse_loading, parent, false);
        }

        return new CourseCardViewHolder(itemView, viewType);
    }

    public void setShowLoading(boolean show) {
        showLoading = show;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 courses, positions 0 to 4 are courses and 5 is loading; with a null
        // list, position 0 is the loading row.
        if (dataList != null && position < dataList.size()) {
            return TYPE_COURSE;
        } else {
            return TYPE_LOADDING;
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, the loading row.
        return dataList == null ? 1 : dataList.size() + 1;
    }

    @Override
    public void onBindViewHolder(CourseCardViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == TYPE_LOADDING) {
            //判断是否显示“加载更多”文字
            holder.loadingText.setVisibility(position < totalCount ? View.VISIBLE : View.GONE);
        } else {
            final TableCourseSync courseSync = dataList.get(position);

            // A tap on the card opens the course's introduction, as the other course lists do.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NCourseIntroduceActivity.class);
                    intent.putExtra("course_id", courseSync.getCourseID());
                    intent.putExtra("course_name", courseSync.getCourseName());
                    context.startActivity(intent);
                }
            });

            //设置课程封面
            ImageLoader.getInstance().displayImage(courseSync.getThumbnail(), holder.coverImage, ImageOptionsProvider.getInstance().getCourseImageOptions());

            //设置课程名称
            holder.courseName.setText(Utils.ToDBC(courseSync.getCourseName()));

            //设置“Verify”标识
            if (Utils.isVerifyCourse(courseSync.getVerified())) {
                // The verify mark wins over the optional-course mark; the GONE branch clears a
                // mark left on a recycled holder.
                holder.courseTypeMark.setVisibility(View.VISIBLE);
                holder.courseTypeMark.setText(R.string.text_verify_course);
                holder.courseTypeMark.setBackgroundResource(R.drawable.ic_verify_coursecard_new);
            }else if(courseSync.isOptionalCourseEnrolled && !Utils.isVerifyCourse(courseSync.getVerified())){
                holder.courseTypeMark.setVisibility(View.VISIBLE);
                holder.courseTypeMark.setText(R.string.text_optional_course_enrolled);
                holder.courseTypeMark.setBackgroundResource(R.drawable.ic_course_selfpaced);
            } else {
                holder.courseTypeMark.setVisibility(View.GONE);
            }

            //设置进度条及更新至第几节 课时

            //未开课:仅正在播放课程
            if (courseStatus.equals("pre") && courseMode == 0) {
                // INVISIBLE keeps the progress bar's space in the layout, while the video length
                // line is removed.
                holder.progressView.setVisibility(View.INVISIBLE);
                holder.updateChapter.setText(R.string.text_course_future);
                holder.learnVideoLength.setVisibility(View.GONE);
            } else {
                //已结课、正在播放、自主模式
                holder.progressView.setVisibility(View.VISIBLE);

                //上次播放的章节
                int lastChapter = 0;
                //当前播放章节
                int currentChapter = 0;

                // The saved chapterPosition counts only when a chapterID is present; otherwise
                // lastChapter stays 0.
                if (!Utils.isNullString(courseSync.chapterID)) {
                    lastChapter = courseSync.chapterPosition;
                }

                //设置“更新至第几节 课时”

                if (courseSync.getChapterSync() > 0) {
                    currentChapter = courseSync.getChapterSync();
                }

                //当前播放章节和上次播放章节的关系
                if (currentChapter < lastChapter) {
                    // Example: chapterSync 3 and chapterPosition 5 make currentChapter 6, one past
                    // the last played chapter.
                    currentChapter = lastChapter + 1;
                }

                //总课时数为零
                if (courseSync.getChapterNum() == 0) {
                    // With zero chapters, for "post" or mode 1, a currentChapter that is still 0
                    // or below becomes chapterThreshold (15).
                    if (courseStatus.equals("post") || courseMode == 1) {
                        //已结课,自主模式
                        if (currentChapter <= 0) {
                            currentChapter = chapterThreshold;
                        }
                    } else {
                        //正在播放
                        if (currentChapter >= chapterThreshold) {
                            int nextChapter = currentChapter + 1;
                        }
                    }
                }

                //设置观看
                holder.learnVideoLength.setText(String.format(context.getString(R.string.text_course_item_videolength),
                        courseSync.getLearnedVideoLength(), courseSync.getTotalVideoLength()));

                //设置进度条
                holder.progressView.setValues(courseSync.getTotalVideoLength(), 0, courseSync.getLearnedVideoLength());

                //已结课或自主模式 已完成
                if (courseStatus.equals("post") || courseMode == 1) {
                    // "post" or mode 1 always shows the finished label, whatever the chapter
                    // numbers are.
                    holder.updateChapter.setText(R.string.text_course_update_finish);
                } else {
                    //正在播放
                    if (courseStatus.equals("ing")) {
                        // Only "ing" gets the chapter text, formatted from the currentChapter
                        // worked out above.
                        String completedChapter = String.format(context.getString(R.string.text_update_to_chapter), currentChapter);
                        holder.updateChapter.setText(completedChapter);
                    }
                }
            }
        }
    }

    /**
     * One holder type serves both view types. Only the views of its own type are looked up and the
     * rest stay null, so binding must touch only the fields that match the type.
     */
    public class CourseCardViewHolder extends BaseViewHolder {

        private ImageView coverImage;
        private ImageView playImage;
        private TextView courseName;
        private TextView updateChapter;
        private TextView loadingText;
        private TextView courseTypeMark;
        private XTProgressView progressView;
        private TextView learnVideoLength;

        public CourseCardViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == TYPE_COURSE) {
                this.coverImage = (ImageView)itemView.findViewById(R.id.cover);
                this.playImage = (ImageView)itemView.findViewById(R.id.play);
                this.courseName = (TextView)itemView.findViewById(R.id.course_name);
                this.updateChapter = (TextView)itemView.findViewById(R.id.update_chapter);
                this.courseTypeMark = (TextView)itemView.findViewById(R.id.course_type_mark);
                this.progressView = (XTProgressView)itemView.findViewById(R.id.progress);
                this.learnVideoLength = (TextView)itemView.findViewById(R.id.learn_video_length);
            } else {
                this.loadingText = (TextView)itemView.findViewById(R.id.loading);
            }
        }
    }
}
