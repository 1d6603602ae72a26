/*
 * Holds one sub-chapter's ID and name, its parent chapter and course IDs, its video, problem and
 * video-quiz counts, due date, graded flag, watched percentage and video length. Instances come
 * either from a positional constructor or from one that copies values out of a
 * ShowSequentialsBean. After construction, each field can be changed through its setter, and
 * toString prints every field.
 */
package com.peldavan.mediaplayer.bean;

import com.peldavan.net.bean.ShowSequentialsBean;

public class SubChapterBean {
    private String subChapterID;//子章节的ID
    private String name;//子章节的名称
    private int videoQuatity;//子章节的视频数目
    private int problemQuatity;//子章节的练习题数目
    private int videoQuizQuatity;//子章节的video quiz的数目
    private String chapterID;//父章节的ID
    private String strDueDate; // 作业截止时间
    private String courseID;
    private boolean isGraded;
    private double watched_percent;
    private int video_length;


	/**
	 * Argument order is courseID, chapterID, then the sub-chapter ID, all Strings, so swapping
	 * them still compiles; strDueDate, isGraded, watched_percent and video_length are not set here
	 * and keep their defaults null, false, 0.0 and 0.
	 */
	public SubChapterBean(String courseID, String chapterID, String subChaperterID, String name, int videoQuatity,
			int problemQuatity, int videoQuizQuatity) {
		super();
        this.subChapterID = subChaperterID;
		this.name = name;
		this.videoQuatity = videoQuatity;
		this.problemQuatity = problemQuatity;
		this.chapterID = chapterID;
		this.courseID=courseID;
		this.videoQuizQuatity=videoQuizQuatity;
	}


    /**
     * Leaves every field at its default, so the ID and name getters return null until their
     * setters run.
     */
    public SubChapterBean() {
	}

    /**
     * Reads each remaining value from showSequentialsBean, so that argument must not be null; only
     * the course and chapter IDs come from the other arguments.
     */
    public SubChapterBean(String courseID, String chapterID, ShowSequentialsBean showSequentialsBean) {
        super();
        this.subChapterID = showSequentialsBean.getStrSequentialID();
        this.name = showSequentialsBean.getStrDisplayName();
        this.problemQuatity = showSequentialsBean.getProblemQuatity();
        this.videoQuatity = showSequentialsBean.getVideoQuatity();
        // The video-quiz count is looked up by the type key "video_quiz" rather than read from a
        // dedicated getter.
        this.videoQuizQuatity = showSequentialsBean.getTypeQuatity("video_quiz");
        this.chapterID = chapterID;
        this.courseID = courseID;
        this.strDueDate = showSequentialsBean.getStrDuedate();
        this.isGraded = showSequentialsBean.isGraded();
        this.watched_percent = showSequentialsBean.getWatched_percent();
        this.video_length = showSequentialsBean.getVideo_length();
    }

	public String getSubChapterID() {
		return subChapterID;
	}



	public void setSubChapterID(String subChaperterID) {
		this.subChapterID = subChaperterID;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public int getVideoQuatity() {
		return videoQuatity;
	}



	public int getVideoQuizQuatity() {
		return videoQuizQuatity;
	}



	public void setVideoQuatity(int videoQuatity) {
		this.videoQuatity = videoQuatity;
	}



	public int getProblemQuatity() {
		return problemQuatity;
	}



	public void setProblemQuatity(int problemQuatity) {
		this.problemQuatity = problemQuatity;
	}



	public void setVideoQuizQuatity(int videoQuizQuatity) {
		this.videoQuizQuatity = videoQuizQuatity;
	}



	public String getChapterID() {
		return chapterID;
	}



	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}



	public String getCourseID() {
		return courseID;
	}



	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}


    /**
     * Prints every field, including the four the positional constructor leaves at their defaults.
     */
    @Override
    public String toString() {
        return "SubChapterBean{"
		+ "subChapterID='" + subChapterID + '\''
		+ ", name='" + name + '\''
                + ", videoQuatity=" + videoQuatity
                + ", problemQuatity=" + problemQuatity
                + ", videoQuizQuatity=" + videoQuizQuatity
                + ", chapterID='" + chapterID + '\''
                + ", strDueDate='" + strDueDate + '\''
                + ", courseID='" + courseID + '\''
                + ", isGraded=" + isGraded
                + ", watched_percent=" + watched_percent
                + ", video_length=" + video_length
                + '}';
    }

    public String getStrDueDate() {
        return strDueDate;
    }

    public void setStrDueDate(String strDueDate) {
        this.strDueDate = strDueDate;
    }

    public boolean isGraded() {
        return isGraded;
    }

    public void setGraded(boolean isGraded) {
        this.isGraded = isGraded;
    }

    /**
     * Whatever percentage the caller or source bean supplied is stored as is; no range is enforced
     * here.
     */
    public double getWatched_percent() {
        return watched_percent;
    }

    public void setWatched_percent(double watched_percent) {
        this.watched_percent = watched_percent;
    }

    public int getVideo_length() {
        return video_length;
    }

    public void setVideo_length(int video_length) {
        this.video_length = video_length;
    }

}
