/*
 * Regex helpers that find image URLs in text and strip them out, where a URL runs from "http" up
 * to the first .jpg, .png, .jpeg or .gif. replaceRedundantStr first runs delUselessString to drop
 * image placeholder references and "[n]:" labels, then deletes every URL match, printing and
 * logging as it goes.
 */
package com.peldavan.mobile.view.html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xtcore.utils.LogUtil;

public class URLContentHandler {
    public static String htmlStr = "\"<p>据多家美媒消息，五年前的今天，也就是2012年12月6日，湖人名宿科比-布莱恩特迎来个人生涯一个非常大的里程碑!他成为NBA历史上第5位总得分达到30000分的球员，也成了历史最年轻的30000分先生。</p><p><img src=\"http://p4.qhimg.com/t0143c3caa0f210471d.jpg?size=960x960\"\"" +
            "" +
            " class=\"mCS_img_loaded\"></p><p>在湖人以103-87战胜黄蜂的比赛中，科比出战33分钟，17投10中，得到29分6篮板4助攻。其中，第二节比赛他用一记抛投让自己的职业生涯总得分达到30000分。";
    static String TAG = URLContentHandler.class.getSimpleName();
    static String PLACEHOLDER_TEXT = "此处输入图像的描述";
    static String[] IMAGE_SUFFIXES = {".jpg",".jpeg",".png",".gif",};


    public static List<String> getImageUrls(String content) {
        List<String> ss = new ArrayList<String>();
        // The reluctant .*? stops at the first image suffix after "http", so several URLs on
        // one line come back as separate matches.
        Pattern p_tex = Pattern.compile("http.*?\\.(jpg|png|jpeg|gif)");
        Matcher m_tex = p_tex.matcher(content);
        // Matches come back in text order with duplicates kept, and a URL cannot span a line
        // because . does not match line breaks by default.
        while (m_tex.find()) {
            System.out.println(m_tex.group(0));
            System.out.println();
            ss.add(m_tex.group(0));
        }
        return ss;
    }

    //使用用正则去掉字符串中的地址连接
    public static String replaceRedundantStr(String content) {
        String cleaned = delUselessString(content);
        Pattern p_tex = Pattern.compile("http.*?\\.(jpg|png|jpeg|gif)");
        Matcher m = p_tex.matcher(cleaned);
        while (m.find()) {
            System.out.println(m.group(0));
            System.out.println();
            // String.replace removes every copy of this URL at once, so the matcher is rebuilt on
            // the shortened text instead of continuing on the old one.
            cleaned = cleaned.replace(m.group(0), "");
            m = p_tex.matcher(cleaned);
            LogUtil.d(TAG, "URLContentHandler---replaceUrl--------------" + cleaned);
        }
        LogUtil.d(TAG, "URLContentHandler---content2--------------" + cleaned);
        return cleaned;
    }

    /**
     * 删除无用字符串
     *
     * @param content
     * @return
     */
    public static String delUselessString(String content) {
        String cleaned = content;
        // Removes ![placeholder][n] references together with the newlines that follow; only single
        // digits 1 to 9 match, so [0] and [10] are left in place.
        Pattern p_tex = Pattern.compile("\\!\\[此处输入图像的描述\\]\\[[1-9]\\]\\n+");
        Matcher m = p_tex.matcher(cleaned);
        while (m.find()) {
            cleaned = cleaned.replace(m.group(0), "");
            m = p_tex.matcher(cleaned);
        }
        LogUtil.d(TAG, "URLContentHandler---delUselessString1--------------" + cleaned);
        // The same digit range applies to labels: "[3]:" is removed, but "[12]:" is not.
        p_tex = Pattern.compile("\\[[1-9]\\]:");
        m = p_tex.matcher(cleaned);
        while (m.find()) {
            cleaned = cleaned.replace(m.group(0), "");
            m = p_tex.matcher(cleaned);
        }
        LogUtil.d(TAG, "URLContentHandler---delUselessString2--------------" + cleaned);
        return cleaned;
    }

    public static class ImageEntity {
        public int index;
        public String format;

    }
}
