/*
 * Holds one user behaviour event as string fields, and its save method runs the local logging and
 * upload flow. save formats the bean it is given with LogFormatter and writes it through Log2File
 * unless it contains a skip-page string. It then checks the cache directory size and the time
 * since the last successful upload to decide whether to call uploadZipFile. The static volatile
 * flags SAVE and IS_WRITE_FILE are shared by all instances: SAVE is true while an upload is in
 * flight, and IS_WRITE_FILE is true while the log file is being written or moved. The cache path,
 * last upload time and registration state are read from preferences.
 */
package log.engine;

import android.text.TextUtils;

import config.bean.AppInitializer;
import config.bean.ConfigBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import log.engine.callback.UploadCallback;
import xtcore.utils.LogFileUtil;
import xtcore.utils.LogUtil;
import xtcore.utils.PreferenceUtils;

/**
 * function: 具体用户行为内容实体类
 * 
 */
public class LogBean implements Serializable
{

    /**
     * Fixed serial version ID, so serialized instances stay readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = -898936497198541946L;

    private String lob;

    public String getLob()
    {
        return lob;
    }

    public void setLob(String lob)
    {
        this.lob = lob;
    }

    private String strUUID;

    public String getStrUUID()
    {
        // Falls back to the UUID held by the ConfigBean singleton when this bean's own value is
        // null or empty.
        return TextUtils.isEmpty(strUUID) ? ConfigBean.getInstance().getStrUUID() : strUUID;
    }

    /**
     * Package-private, so only classes in log.engine can give a bean its own UUID; otherwise the
     * getter returns the configured one.
     */
    void setStrUUID(String strUUID)
    {
        this.strUUID = strUUID;
    }

    private String strUID;

    /**
     * 如果本身日志没有设置UID，会默认使用配置中设置的UID
     */
    public String getStrUID()
    {
        return TextUtils.isEmpty(strUID) ? ConfigBean.getInstance().getStrUID() : strUID;
    }

    public void setStrUID(String strUID)
    {
        this.strUID = strUID;
    }

    private String strSession;

    public String getStrSession()
    {
        // Same null-or-empty fallback as the UUID, here to the session held by ConfigBean.
        return TextUtils.isEmpty(strSession) ? ConfigBean.getInstance().getStrSession()
                : strSession;
    }

    void setStrSession(String strSession)
    {
        this.strSession = strSession;
    }

    private String pageID;

    /**
     * This getter and the similar ones below are package-private, so they can be read only from
     * log.engine, while the setters are public.
     */
    String getPageID()
    {
        return pageID;
    }

    public void setPageID(String PageID)
    {
        this.pageID = PageID;
    }

    private String strSeqNum;

    String getStrSeqNum()
    {
        return strSeqNum;
    }

    public void setStrSeqNum(String strSeqNum)
    {
        this.strSeqNum = strSeqNum;
    }

    private String strEventType;

    String getStrEventType()
    {
        return strEventType;
    }

    public void setStrEventType(String strEventType)
    {
        this.strEventType = strEventType;
    }

    private String strElementID;

    String getStrElementID()
    {
        return strElementID;
    }

    public void setStrElementID(String strElementID)
    {
        this.strElementID = strElementID;
    }

    private String strBlockID;

    String getStrBlockID()
    {
        return strBlockID;
    }

    public void setStrBlockID(String strBlockID)
    {
        this.strBlockID = strBlockID;
    }

    private String strUrl;

    String getStrUrl()
    {
        return strUrl;
    }

    public void setStrUrl(String strUrl)
    {
        this.strUrl = strUrl;
    }

    private String strTimeZone;

    String getStrTimeZone()
    {
        return strTimeZone;
    }

    public void setStrTimeZone(String strTimeZone)
    {
        this.strTimeZone = strTimeZone;
    }

    private String strTimeStamp;

    String getStrTimeStamp()
    {
        return strTimeStamp;
    }

    public void setStrTimeStamp(String strTimeStamp)
    {
        this.strTimeStamp = strTimeStamp;
    }

    private String strHasNetWork;

    String getStrHasNetWork()
    {
        return strHasNetWork;
    }

    public void setStrHasNetWork(String strHasNetWork)
    {
        this.strHasNetWork = strHasNetWork;
    }

    private String strNetWorkStatus;

    String getStrNetWorkStatus()
    {
        return strNetWorkStatus;
    }

    public void setStrNetWorkStatus(String strNetWorkStatus)
    {
        this.strNetWorkStatus = strNetWorkStatus;
    }

    private String strIP;

    String getStrIP()
    {
        return strIP;
    }

    public void setStrIP(String strIP)
    {
        this.strIP = strIP;
    }

    private String strOrientation;

    String getStrOrientation()
    {
        return strOrientation;
    }

    public void setStrOrientation(String strOrientation)
    {
        this.strOrientation = strOrientation;
    }

    private String strPointX;

    String getStrPointX()
    {
        return strPointX;
    }

    public void setStrPointX(String strPointX)
    {
        this.strPointX = strPointX;
    }

    private String strPointY;

    String getStrPointY()
    {
        return strPointY;
    }

    public void setStrPointY(String strPointY)
    {
        this.strPointY = strPointY;
    }

    private String strFrom;

    String getStrFrom()
    {
        return strFrom;
    }

    public void setStrFrom(String strFrom)
    {
        this.strFrom = strFrom;
    }

    private String strTo;

    String getStrTo()
    {
        return strTo;
    }

    public void setStrTo(String strTo)
    {
        this.strTo = strTo;
    }

    private String strStartPos;

    String getStrStartPos()
    {
        return strStartPos;
    }

    public void setStrStartPos(String strStartPos)
    {
        this.strStartPos = strStartPos;
    }

    private String strEndPos;

    String getStrEndPos()
    {
        return strEndPos;
    }

    public void setStrEndPos(String strEndPos)
    {
        this.strEndPos = strEndPos;
    }

    private String strVideoLen;

    String getStrVideoLen()
    {
        return strVideoLen;
    }

    public void setStrVideoLen(String strVideoLen)
    {
        this.strVideoLen = strVideoLen;
    }

    private String strCurrentSubTitleType;

    String getStrCurrentSubTitleType()
    {
        return strCurrentSubTitleType;
    }

    public void setStrCurrentSubTitleType(String strCurrentSubTitleType)
    {
        this.strCurrentSubTitleType = strCurrentSubTitleType;
    }

    private String strAllSubTitleType;

    String getStrAllSubTitleType()
    {
        return strAllSubTitleType;
    }

    public void setStrAllSubTitleType(String strAllSubTitleType)
    {
        this.strAllSubTitleType = strAllSubTitleType;
    }

    private String strDefinition;

    String getStrDefinition()
    {
        return strDefinition;
    }

    public void setStrDefinition(String strDefinition)
    {
        this.strDefinition = strDefinition;
    }

    private String strStartVid;

    String getStrStartVid()
    {
        return strStartVid;
    }

    public void setStrStartVid(String strStartVid)
    {
        this.strStartVid = strStartVid;
    }

    private String strEndVid;

    String getStrEndVid()
    {
        return strEndVid;
    }

    public void setStrEndVid(String strEndVid)
    {
        this.strEndVid = strEndVid;
    }

    private String strSpeed;

    String getStrSpeed()
    {
        return strSpeed;
    }

    public void setStrSpeed(String strSpeed)
    {
        this.strSpeed = strSpeed;
    }

    private String strItemPos;

    String getStrItemPos()
    {
        return strItemPos;
    }

    public void setStrItemPos(String strItemPos)
    {
        this.strItemPos = strItemPos;
    }

    private String strOffset;

    String getStrOffset()
    {
        return strOffset;
    }

    public void setStrOffset(String strOffset)
    {
        this.strOffset = strOffset;
    }

    private String strLimit;

    String getStrLimit()
    {
        return strLimit;
    }

    public void setStrLimit(String strLimit)
    {
        this.strLimit = strLimit;
    }

    private String strErrCode;

    String getStrErrCode()
    {
        return strErrCode;
    }

    public void setStrErrCode(String strErrCode)
    {
        this.strErrCode = strErrCode;
    }

    private String strErrMsg;

    String getStrErrMsg()
    {
        return strErrMsg;
    }

    public void setStrErrMsg(String strErrMsg)
    {
        this.strErrMsg = strErrMsg;
    }

    private String strBannerPos;

    String getStrBannerPos()
    {
        return strBannerPos;
    }

    public void setStrBannerPos(String strBannerPos)
    {
        this.strBannerPos = strBannerPos;
    }

    private String strBannerType;

    String getStrBannerType()
    {
        return strBannerType;
    }

    public void setStrBannerType(String strBannerType)
    {
        this.strBannerType = strBannerType;
    }

    private String strBannerResource;

    String getStrBannerResource()
    {
        return strBannerResource;
    }

    public void setStrBannerResource(String strBannerResource)
    {
        this.strBannerResource = strBannerResource;
    }

    private String strBannerUrl;

    String getStrBannerUrl()
    {
        return strBannerUrl;
    }

    public void setStrBannerUrl(String strBannerUrl)
    {
        this.strBannerUrl = strBannerUrl;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Prints the raw fields, so UUID, UID and session show as null here even when their
        // getters would return the ConfigBean values; lob is left out.
        return "LogBean [strUUID=" + strUUID + ", strUID=" + strUID + ", strSession=" + strSession
                + ", pageID=" + pageID + ", strSeqNum=" + strSeqNum + ", strEventType="
                + strEventType + ", strElementID=" + strElementID + ", strBlockID=" + strBlockID
                + ", strUrl=" + strUrl + ", strTimeZone=" + strTimeZone + ", strTimeStamp="
                + strTimeStamp + ", strHasNetWork=" + strHasNetWork + ", strNetWorkStatus="
                + strNetWorkStatus + ", strIP=" + strIP + ", strOrientation=" + strOrientation
                + ", strPointX=" + strPointX + ", strPointY=" + strPointY + ", strFrom=" + strFrom
                + ", strTo=" + strTo + ", strStartPos=" + strStartPos + ", strEndPos=" + strEndPos
                + ", strVideoLen=" + strVideoLen + ", strCurrentSubTitleType="
                + strCurrentSubTitleType + ", strAllSubTitleType=" + strAllSubTitleType
                + ", strDefinition=" + strDefinition + ", strSpeed=" + strSpeed + ", strStartVid="
                + strStartVid + ", strEndVid=" + strEndVid + ", strItemPos=" + strItemPos
                + ", strOffset=" + strOffset + ", strLimit=" + strLimit + ", strErrCode="
                + strErrCode + ", strErrMsg=" + strErrMsg + ", strBannerPos=" + strBannerPos
                + ", strBannerType=" + strBannerType + ", strBannerResource=" + strBannerResource
                + ", strBannerUrl=" + strBannerUrl + "]";
    }

    /**
     * 日志正在上传的标志位
     */
    public static volatile boolean SAVE = false;

    /**
     * 日志写入文件的标志位
     */
    public static volatile boolean IS_WRITE_FILE = false;

    /**
     * function: 记录日志
     * 
     */
    public void save(LogBean bean)
    {
        // Works only on the bean passed in and reads no fields of the receiver, so any instance
        // can be used to call it.
        try
        {
            // A JSONException from any step in this try is caught by the first catch, and the rest
            // of the method, including the write and the upload checks, is skipped.
            String data = LogFormatter.format(bean);
            LogUtil.d(data);
            //获取保存的文件大小值
            int maxLength = UploadLogStrategyBean.getInstance().getLongSize();
            // getLongSize returns 0 until setLongSize is called, because an int field defaults to
            // 0.
            if (maxLength == 0)
            {
                // A configured value of 0 means unset. Both the write limit and the upload size
                // baseline below fall back to 30.
                maxLength = 30; //未设置时使用默认值30
            }
            // 若跳过页面集合不为空，日志不包含集合中任何页面时才保存到本地
            ArrayList<String> strSkipPageList = UploadLogStrategyBean.getInstance()
                    .getStrSkipPageList();
            // A null or empty skip list means every event is written.
            if (strSkipPageList != null && strSkipPageList.size() != 0)
            {
                boolean skip = false;
                for (String item : strSkipPageList)
                {
                    // Matching is a plain substring search over the whole formatted string. An
                    // item such as "Home" therefore also matches "HomeDetail" or the same text in
                    // any other field, and one match is enough to drop the event.
                    if (data.contains(item))
                    {
                        skip = true;
                        break;
                    }
                }
                if (!skip)
                {
                    // The flag is raised for the duration of the write, so a concurrent
                    // backLogFile or the size-zero backup check below will not move the log file
                    // while it is being written.
                    IS_WRITE_FILE = true;
                    Log2File.log2File(data, maxLength);
                    IS_WRITE_FILE = false;
                }
            }
            else
            {
                // Same guarded write as above, used when no skip list is configured.
                IS_WRITE_FILE = true;
                Log2File.log2File(data, maxLength);
                IS_WRITE_FILE = false;
            }
            // 查看日志文件大小
            long size = 0;
            // logDirPath stays empty until a log file has been moved to the cache directory once
            // (FileUtils.writeLogFile or backLogFile store it). Until then neither upload branch
            // can run.
            String logDirPath = PreferenceUtils.getPrefString(ConfigBean.getInstance().getContext(),
                    "logDirPath", "");
            // The value from getFileSize is divided by 1000 with integer truncation. For example,
            // 29999 becomes 29 and stays below the default threshold of 30, while 30000 becomes 30
            // and reaches it.
            size = LogFileUtil.getFileSize(logDirPath) / 1000;

            /*
             * sinceLastUploadMs：距上次成功上传日志的时间差
             * uploadIntervalSeconds：上传间隔（秒），为空时默认180s
             */
            long sinceLastUploadMs = System.currentTimeMillis()
                    - PreferenceUtils.getPrefLong(ConfigBean.getInstance().getContext(),
                            "sp_last_upload_log_time", 0);
            String uploadIntervalSeconds = UploadLogStrategyBean.getInstance().getStrIntervalTime();
            // An interval string of "60" gives 60 × 1000 = 60000 ms. With no stored upload time
            // the baseline is 0, so the elapsed value equals the current epoch millis and the time
            // condition holds at once. A non-numeric interval makes parseLong throw, and the
            // generic catch logs it. Because this is an if/else-if, the size-threshold branch can
            // only run while the interval has not yet elapsed.
            if (sinceLastUploadMs >= (Long.parseLong(TextUtils.isEmpty(uploadIntervalSeconds) ? "180" : uploadIntervalSeconds) * 1000)
                    && !TextUtils.isEmpty(logDirPath) && !SAVE)
            {
                //间隔已到但缓存目录中没有日志时，先备份当前日志文件
                if (size == 0 && !IS_WRITE_FILE)
                {
                    // With nothing cached, the live log file is moved into the cache directory so
                    // there is something to upload, and the size is then read again.
                    backLogFile();
                    size = LogFileUtil.getFileSize(logDirPath) / 1000;
                }
                // If the cache is still empty after the backup attempt, nothing is uploaded and
                // the stored upload time stays unchanged, so a later save checks again.
                if (size > 0)
                {
                    uploadZipFile();
                }
            }
            else if (!TextUtils.isEmpty(logDirPath) && size >= maxLength
                    && !SAVE)
            {
                //缓存日志达到设定的大小时上传
                uploadZipFile();
            }
        }
        catch (JSONException e)
        {
            // Only the message is logged; the failed event is not written or retried.
            LogUtil.e(e.getMessage());
        }
        catch (Exception e)
        {
            // Any other exception, including a NumberFormatException from the interval, is logged
            // the same way and not rethrown, so callers of save never see a failure.
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 将当前日志文件备份到指定目录
     */
    private void backLogFile()
    {
        // Resolves the same path Log2File writes to, so the file moved here is the live log.
        File logfile = LogFileUtil.getLogFile(Log2File.DIR_LOG_PATH, Log2File.FILE_NAME_LOG_DATA);
        String logfileSrc = logfile.getAbsolutePath();

        File cacheDir = new File(Log2File.LOG_CACHE_DIR);
        // A missing or empty log file is left in place, and so is one being written while
        // IS_WRITE_FILE is set. Otherwise the flag is held for the whole move so save's write and
        // backup checks wait for it.
        if (logfile.exists() && logfile.length() > 0 && !IS_WRITE_FILE)
        {
            IS_WRITE_FILE = true;
            // The destination is named by the current time in milliseconds, so backups taken in
            // different milliseconds get different names. Its parent directory is stored as
            // logDirPath, which enables both upload branches in save.
            File logDst = LogFileUtil.getLogFile(cacheDir.getAbsolutePath(),
                    System.currentTimeMillis() + ".log");
            //保存日志文件的缓存目录
            PreferenceUtils.setPrefString(ConfigBean.getInstance().getContext(),
                    "logDirPath", logDst.getParent());
            // An existing file with the same name is deleted first so renameTo can take its place.
            if (logDst.exists())
                logDst.delete();
            // The boolean result of renameTo is ignored.
            logfile.renameTo(logDst);
            new File(logfileSrc);
            IS_WRITE_FILE = false;
        }
    }

    /**
     * 上传日志
     */
    private void uploadZipFile()
    {
        // 在上传日志之前判断UUID是否已注册，未注册则直接再次上传。
        boolean UPLOAD_UUID_SUCC = PreferenceUtils.getPrefBoolean(ConfigBean.getInstance()
                .getContext(), "uploadUUIDSucc", false);
        // Device registration is attempted before every upload until the uploadUUIDSucc preference
        // becomes true. The log upload below is started right after this call either way.
        if (!UPLOAD_UUID_SUCC)
        {
            // The host comes from the host.log system property, and the built-in host is used when
            // the property is unset.
            String strUrl = System.getProperty("host.log", "http://www.courses.example") + "/api/v2/device";
            AppInitializer.registerDevice(strUrl);
        }
        // 日志调用LogUploader类的上传方法
        SAVE = true;
        // SAVE was set just above, so concurrent save calls skip both upload branches until one of
        // the callbacks below clears it.
        String strUrl = System.getProperty("host.log", "http://www.courses.example") + "/api/v2/logs";
        LogUploader.upload(strUrl, new UploadCallback()
        {

            @Override
            public void onSuccess()
            {
                // Only a successful upload records the time that save uses as its interval
                // baseline.
                SAVE = false;
                PreferenceUtils.setPrefLong(ConfigBean.getInstance().getContext(),
                        "sp_last_upload_log_time", System.currentTimeMillis());
            }

            @Override
            public void onFailure(int status, String error)
            {
                // A failure clears the in-flight flag without updating the timestamp, so the
                // interval condition in save still holds and its next call can retry.
                SAVE = false;
            }
        });
    }
}
