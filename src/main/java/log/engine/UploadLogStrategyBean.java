/*
 * Holds the log upload policy in one eagerly created singleton; LogBean.save reads the size
 * threshold, interval string and skip-page list from it. Values are set one by one or all together
 * with setUploadLogStrategyBean, and stay at Java defaults (false, 0, null) until then.
 */
package log.engine;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * function: 日志上传策略类 ,存储取出上传策略字段
 * 
 */
public class UploadLogStrategyBean implements Serializable
{
    private static final long serialVersionUID = -2155707513773245762L;

    //单例模式
    private static final UploadLogStrategyBean mUploadLogStrategyBean = new UploadLogStrategyBean();

    /**
     * 是否在启动时上传日志
     */
    private boolean isOnLaunchUpload;

    /**
     * 是否在wifi下上传日志
     */
    private boolean isWifiUpload;

    /**
     * 日志长度
     */
    private int longSize;

    /**
     * 上传间隔时间
     */
    private String strIntervalTime;

    /**
     * 上传过滤页面
     */
    private ArrayList<String> strSkipPageList;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it affect later
     * save calls; it is null until set.
     */
    public ArrayList<String> getStrSkipPageList()
    {
        return strSkipPageList;
    }

    public void setStrSkipPageList(ArrayList<String> strSkipPageList)
    {
        this.strSkipPageList = strSkipPageList;
    }

    /**
     * 一次性做为参数设置UploadLogStrategyBean的属性值
     * 
     * @param isOnLaunchUpload
     * @param isWifiUpload
     * @param longSize
     * @param strIntervalTime
     * @param strSkipPageList
     */
    public void setUploadLogStrategyBean(boolean isOnLaunchUpload, boolean isWifiUpload,
            int longSize, String strIntervalTime, ArrayList<String> strSkipPageList)
    {
        // Each value goes through its setter, so all five fields are replaced, including with null
        // or 0.
        this.setOnLaunchUpload(isOnLaunchUpload);
        this.setWifiUpload(isWifiUpload);
        this.setLongSize(longSize);
        this.setStrIntervalTime(strIntervalTime);
        this.setStrSkipPageList(strSkipPageList);
    }

    /**
     * 单例：私有构造方法
     */
    private UploadLogStrategyBean()
    {

    }

    /**
     * 获取单例UploadLogStrategyBean模型
     */
    public static synchronized final UploadLogStrategyBean getInstance()
    {
        // The instance is built when the class loads, so every call returns the same object.
        return mUploadLogStrategyBean;
    }

    public boolean isOnLaunchUpload()
    {
        return isOnLaunchUpload;
    }

    /**
     * 是否在启动时上传日志
     * 
     * @param isOnLaunchUpload
     */
    public void setOnLaunchUpload(boolean isOnLaunchUpload)
    {
        this.isOnLaunchUpload = isOnLaunchUpload;
    }

    public boolean isWifiUpload()
    {
        return isWifiUpload;
    }

    /**
     * 是否在wifi下上传日志
     * 
     * @param isWifiUpload
     */
    public void setWifiUpload(boolean isWifiUpload)
    {
        this.isWifiUpload = isWifiUpload;
    }

    /**
     * LogBean.save treats 0 as unset and uses 30 instead.
     */
    public int getLongSize()
    {
        return longSize;
    }

    /**
     * 设置日志长度
     * 
     * @param longSize
     */
    public void setLongSize(int longSize)
    {
        this.longSize = longSize;
    }

    /**
     * LogBean.save uses 180 seconds when this is null or empty, and parses any other value with
     * Long.parseLong.
     */
    public String getStrIntervalTime()
    {
        return strIntervalTime;
    }

    /**
     * 上传间隔（字符型）
     * 
     * @param strIntervalTime
     */
    public void setStrIntervalTime(String strIntervalTime)
    {
        this.strIntervalTime = strIntervalTime;
    }
}
