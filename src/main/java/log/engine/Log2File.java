/*
 * Writes one formatted log string to the file resolved from logdata/logdata.txt. All writers share
 * one static lock, and each write passes its size limit and the cachelog directory path to
 * FileUtils.writeLogFile.
 */
package log.engine;

import java.io.File;

import xtcore.utils.FileUtils;
import xtcore.utils.LogFileUtil;

/**
 * function: 记录行为日志数据到本地文件
 * 
 */
public class Log2File
{
    private static final Object logLock = new Object();

    public static final String DIR_LOG_PATH = "logdata";
    public static final String LOG_CACHE_DIR = "cachelog";
    public static final String FILE_NAME_LOG_DATA = "logdata.txt";

    /**
     * function: 记录行为数据到日志文件
     * 
     */
    public static void log2File(String log, int maxLength)
    {
        File logFile = LogFileUtil.getLogFile(DIR_LOG_PATH, FILE_NAME_LOG_DATA);
        String logFilePath = logFile.getAbsolutePath();
        File cacheDir = new File(LOG_CACHE_DIR);
        synchronized (logLock)
        {
            FileUtils.writeLogFile(logFilePath, log, maxLength, cacheDir.getAbsolutePath());
        }
    }

    public static void log2File(String log)
    {
        // The limit of 0 is passed through as is, without a default.
        log2File(log, 0);
    }
}
