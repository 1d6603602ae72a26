/*
 * Parses a subtitle file into timed cues and returns the text of the cue that covers a playback
 * position. load reads the file line by line: a time line opens a cue, the non-blank lines after
 * it are joined into its text, and a blank line closes it. The parsed list replaces the old one
 * only once the whole file has been read. load sets loaded to its result, and setLoaded lets
 * callers change that flag.
 */
package com.peldavan.mediaplayer;

import com.peldavan.mediaplayer.utils.SDUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One subtitle track read from a downloaded SubRip (.srt) file: numbered cues, each with a time
 * range ("00:01:02,500 --> 00:01:04,000") and one or more lines of text.
 */
public class SubtitleTrack {

    /**
     * Groups 1-4 hold the start's hours, minutes, seconds and fraction, and groups 5-8 hold the
     * end's; the fraction may follow a comma or a dot.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private static class Cue {
        long start, end;
        String text;
    }

    private List<Cue> cues = new ArrayList<Cue>();
    private boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Reads the track from the file name in the subtitle folder path.
     *
     * @return whether it was read
     */
    public boolean load(String parentPath, String fileName) {
        File file = SDUtils.getSDFile(parentPath, fileName);
        List<Cue> read = new ArrayList<Cue>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            Cue cue = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Strips the byte order mark that can come before the first line, so that the
                // first time line still matches.
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TIMES.matcher(line);
                // find lets other text surround the times. A cue's number line comes right after a
                // blank line, while cue is null, so it is skipped.
                if (m.find()) {
                    cue = new Cue();
                    cue.start = toMillis(m, 1);
                    cue.end = toMillis(m, 5);
                    cue.text = "";
                    read.add(cue);
                } else if (line.length() == 0) {
                    cue = null;
                } else if (cue != null) {
                    cue.text = cue.text.length() == 0 ? line : cue.text + "<br/>" + line;
                }
            }
        } catch (IOException e) {
            // The previous cues stay in place; only the flag is cleared.
            loaded = false;
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        cues = read;
        loaded = true;
        return true;
    }

    /**
     * group is 1 or 5. For example, 00:01:02,500 gives ((0*60+1)*60+2)*1000+500 = 62500.
     */
    private static long toMillis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    /** The text shown at this position in milliseconds, "" between cues. */
    public String getCaption(long position) {
        // Linear scan with inclusive bounds; when cues overlap, the earliest one in the file wins.
        for (Cue cue : cues) {
            if (position >= cue.start && position <= cue.end) {
                return cue.text;
            }
        }
        return "";
    }
}
