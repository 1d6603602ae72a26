package xtcore.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import config.bean.ConfigBean;

/**
 * Appends to the behaviour log file.
 */
public class FileUtils {

    /**
     * Appends the entry as one line to the file at path. When the file has reached maxLength
     * thousand bytes (maxLength above 0), it is first moved into cacheDir (LogFileUtil) as
     * "millis.log", and that directory is stored as "logDirPath", where the log upload looks.
     */
    public static void writeLogFile(String path, String log, int maxLength, String cacheDir) {
        File file = new File(path);
        if (maxLength > 0 && file.length() >= maxLength * 1000L) {
            File cached = LogFileUtil.getLogFile(cacheDir, System.currentTimeMillis() + ".log");
            if (file.renameTo(cached)) {
                PreferenceUtils.setPrefString(ConfigBean.getInstance().getContext(), "logDirPath",
                        cached.getParent());
            }
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(log);
            writer.write('\n');
        } catch (IOException e) {
            LogUtil.e("writeLogFile: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LogUtil.e("writeLogFile: " + e.getMessage());
                }
            }
        }
    }
}
