/*
 * Turns edited text into simple HTML, or pulls image URLs out of it, by scanning for image
 * suffixes with indexOf instead of a regex. An image URL is taken to run from the nearest "http"
 * at or before a suffix through the end of that suffix. handleContentToHtml converts line breaks
 * to <br/>, removes placeholder references and "[n]:" labels through delUselessCode, then wraps
 * each URL in an <img> tag. getImageUrls and replaceRedundantStr reuse the same scan to list or
 * delete URLs, and all logging uses URLContentHandler's class name as its tag.
 */
package com.peldavan.mobile.view.html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xtcore.utils.LogUtil;

public class URLContentHandler2 {
    public static String htmlStr = "\"<p>据多家美媒消息，五年前的今天，也就是2012年12月6日，湖人名宿科比-布莱恩特迎来个人生涯一个非常大的里程碑!他成为NBA历史上第5位总得分达到30000分的球员，也成了历史最年轻的30000分先生。</p><p><img src=\"http://p4.qhimg.com/t0143c3caa0f210471d.jpg?size=960x960\"\"" +
            "" +
            " class=\"mCS_img_loaded\"></p><p>在湖人以103-87战胜黄蜂的比赛中，科比出战33分钟，17投10中，得到29分6篮板4助攻。其中，第二节比赛他用一记抛投让自己的职业生涯总得分达到30000分。";
    static String TAG = URLContentHandler.class.getSimpleName();
    static String PLACEHOLDER_TEXT = "此处输入图像的描述";
    static String[] IMAGE_SUFFIXES = {".jpg",".jpeg",".png",".gif",};

    public static String handleContentToHtml(String html) {
        String originContent = html ;
        LogUtil.d(TAG, "URLContentHandler---originContent--------------" + originContent);
        //1、 替换换行符
        originContent = originContent.replaceAll("\r\n|\n|\r|\\n|\\r", "<br/>");
        //2、去除无用字符
        originContent = delUselessCode(originContent);
        //3、找出所有图片的标识index和类型
        List<ImageEntity> indexes = new ArrayList<>();
        collectImageIndexes(indexes, originContent);
        //4、将文章拼装成html
        if (indexes.size() != 0) {
            // Sorts in descending order of position; positions are non-negative, so the
            // subtraction cannot overflow.
            Collections.sort(indexes, new Comparator<ImageEntity>() {
                @Override
                public int compare(ImageEntity a, ImageEntity b) {
                    return b.index - a.index;
                }
            });
            for (ImageEntity imageEntity : indexes) {
                //得到链接 ： 因为从indexOf("http")到.jpg（.png、.gif）之间均为图片的地址。
                int start = originContent.lastIndexOf("http", imageEntity.index);
                // lastIndexOf searches backward from the suffix, so the nearest preceding "http"
                // starts the URL; a suffix with no "http" before it is left as text.
                if (start == -1) {
                    continue;
                }
                int end = imageEntity.index + imageEntity.format.length();
                String imageUrl = originContent.substring(start, end);
                // Wraps only this occurrence; positions are handled from last to first so
                // earlier indexes stay valid.
                originContent = originContent.substring(0, start) + "<img src=\"" + imageUrl + "\">"
                        + originContent.substring(end);
            }
            LogUtil.d(TAG, "URLContentHandler---handleContentToHtml--------------" + originContent);
        }

        return originContent;
    }

    /**
     * 找出所有图片的标识index和格式。
     *
     * @param indexes
     * @param originContent
     */
    private static void collectImageIndexes(List<ImageEntity> indexes, String originContent) {
        // Records every occurrence of each suffix, grouped by suffix in IMAGE_SUFFIXES order
        // rather than by position; ".jpg" never matches inside ".jpeg".
        for (int i = 0; i < IMAGE_SUFFIXES.length; i++) {
            int index = originContent.indexOf(IMAGE_SUFFIXES[i]);
            while (index != -1) {
                ImageEntity entity = new ImageEntity();
                entity.index = index;
                entity.format = IMAGE_SUFFIXES[i];
                indexes.add(entity);
                index = originContent.indexOf(IMAGE_SUFFIXES[i], index + 1);
            }
        }
    }


    public static List<String> getImageUrls(String originContent) {
        List<String> ss = new ArrayList<>();
        //找出所有图片的标识index和类型
        List<ImageEntity> indexes = new ArrayList<>();
        collectImageIndexes(indexes, originContent);

        if (indexes.size() != 0) {
            for (ImageEntity entity : indexes) {
                //得到链接 ： 因为从indexOf("http")到.jpg之间均为图片的地址。
                if (originContent.lastIndexOf("http", entity.index) == -1) {
                    continue;
                }
                String imageUrl = originContent.substring(originContent.lastIndexOf("http", entity.index), entity.index + 4);
                if (entity.format.equals(IMAGE_SUFFIXES[1])) {
                     imageUrl = originContent.substring(originContent.lastIndexOf("http", entity.index), entity.index + 5);
                }
                ss.add(imageUrl);
            }
        }
        return ss;
    }

    //使用用正则去掉字符串中的地址连接
    public static String replaceRedundantStr(String url) {
        String content = url;
        // 1、去除无用字符
        content = delUselessCode(content);
        //2、找出所有图片的连接，并将他们去除
        for (int i = 0; i < IMAGE_SUFFIXES.length; i++) {
            int index = content.indexOf(IMAGE_SUFFIXES[i]);
            while (index != -1) {
                int startIndex = content.lastIndexOf("http", index);
                int endInx = index + IMAGE_SUFFIXES[i].length();
                if (startIndex == -1) {
                    // A suffix with no earlier "http" is skipped by searching on from the next
                    // character.
                    index = content.indexOf(IMAGE_SUFFIXES[i], index + 1);
                    continue;
                }
                // Removes every copy of this URL, then restarts the search for this suffix from
                // the start of the shortened text.
                content = content.replace(content.substring(startIndex, endInx), "");
                index = content.indexOf(IMAGE_SUFFIXES[i]);
            }
        }
        return content;
    }

    /**
     * 删除无用字符串
     *
     * @param content
     * @return
     */
    public static String delUselessCode(String content) {
        String originContent = content;
        //去除![此处输入图像的描述][1]标识
        int index = originContent.indexOf(PLACEHOLDER_TEXT);
        LogUtil.d(TAG, "URLContentHandler---index--------------" + index);
        while (index != -1) {
            // Cuts two characters before the placeholder and four after it, which covers "![" plus
            // the text plus "][1]" with a single-digit label; the text needs room for both, or
            // substring throws StringIndexOutOfBoundsException.
            originContent = originContent.replace(originContent.substring(index - 2, index + PLACEHOLDER_TEXT.length() + 4), "");
            //去除换行符
            originContent = originContent.replace("\n", "");
            index = originContent.indexOf(PLACEHOLDER_TEXT);
        }
        boolean found = false;
        //去除[1]:标识
        StringBuffer buffer = new StringBuffer();
        Pattern pattern = Pattern.compile("\\[[1-9]\\]:");
        Matcher matcher = pattern.matcher(originContent);
        // appendReplacement copies the text up to each match and drops the match, and appendTail
        // adds the rest; with no match the input is returned unchanged.
        while (matcher.find()) {
            matcher.appendReplacement(buffer, "");
            found = true;
        }
        if (found) {
            matcher.appendTail(buffer);
            return buffer.toString();
        }

        return originContent;
    }
    /**
     * Position of one suffix occurrence and which suffix it was, as filled in by
     * collectImageIndexes.
     */
    public static class ImageEntity {
        public int index;
        public String format;

    }
}
