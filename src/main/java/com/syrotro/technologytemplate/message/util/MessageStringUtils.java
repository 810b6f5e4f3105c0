/*
 * Handles message text in which clickable items sit between pairs of the marker @&@. The String
 * hyperlinks pass replaces each wrapped payload with the name that TextTypeClickableSpan parses
 * from it. It records the name's range in the output and the raw payload in StringStartAndEnd
 * entries, and the list-based Spanned overload later attaches a clickable span to each recorded
 * range. The other Spanned overload does both steps in place on a SpannableStringBuilder, and
 * mainLinks removes wrapped items entirely.
 */
package com.syrotro.technologytemplate.message.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.syrotro.technologytemplate.message.conversation.ISpanClick;

import java.util.ArrayList;
import java.util.List;

public class MessageStringUtils {

    public static final String LINKSTRS = "@&@";

    public static final String ESCAPE_LINKSTRS = LINKSTRS;


    /**
     * 返回主动显示的
     *
     * @param str @{1|全自动声章显示|SvPic|8000,10|index.jsp?param1=#$#@!%&*#!@#$%^&*%$#@!#<、|param2=*%!@~}#名字 @{1|全自动声章显示|SvPic1234|100,90|index.jsp?param1=#$#@!%&*#!@#$%^&*%$#@!#&param2=*%!@~}#名字2
     */
    public static String hyperlinks(String str, List<StringStartAndEnd> list) {


        String newStr = "";


        // This throw is outside the try, so a null list reaches the caller as an exception.
        if (list == null) throw new RuntimeException("list not null !");

        try {
            while (true) {
                int start = str.indexOf(LINKSTRS);
                if (start < 0) return newStr + str;
                newStr = newStr + str.substring(0, start);  //之前的字符串

                str = str.substring(start + LINKSTRS.length()); // LINKSTRS.length() = 3

                int second = str.indexOf(LINKSTRS);
                // A lone trailing marker is dropped but the text after it is kept: "a@&@b" returns
                // "ab".
                if (second < 0) return newStr + str;


                TextTypeClickableSpan textTypeClickableSpan =
                        new TextTypeClickableSpan(str.substring(0, second), null);

                String name = textTypeClickableSpan.getTextSpanClickVo().getName();


                if (name == null) name = "";

                StringStartAndEnd ssae = new StringStartAndEnd();
                // start is measured in the output string, so the offsets already account for
                // earlier replacements. For example, "hi @&@P@&@!" with parsed name "Tom" records
                // start 3 and end 6 and returns "hi Tom!".
                ssae.start = newStr.length();
                ssae.end = ssae.start + name.length();

                // The payload lies between the markers in the trimmed string.
                // Any failure is caught below, and the method then returns the text built so far and the remainder.
                ssae.text = str.substring(0, second);

                newStr = newStr + (name);

                str = str.substring(second + LINKSTRS.length());  //剩余部分

                list.add(ssae);
            }

        } catch (Exception e) {
            // On any exception the text built so far is returned together with the unprocessed
            // remainder.
            newStr = newStr + str;
        }
        return newStr;
    }

    /**
     * The offsets come from the String hyperlinks. The Spanned must therefore hold exactly the
     * string it returned, since setSpan throws for ranges outside the text. Input that is not a
     * SpannableStringBuilder is returned unchanged.
     */
    public static Spanned hyperlinks(Spanned spannable, ISpanClick iSpanClick, List<StringStartAndEnd> list) {
        if (spannable == null || !(spannable instanceof SpannableStringBuilder)) return spannable;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StringStartAndEnd ssae = list.get(i);
                TextTypeClickableSpan ttclickSpan = new TextTypeClickableSpan(
                        ssae.text, iSpanClick);
                ((SpannableStringBuilder) spannable).setSpan(ttclickSpan, ssae.start, ssae.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 处理主动显示的
     */
    public static Spanned hyperlinks(Spanned spannable, ISpanClick iSpanClick) {


        // This works in two passes. The first collects a span for each payload from a copy of the
        // text; the second replaces each marked payload in the builder with its name and spans it.
        // Unpaired markers stop the first pass and stay in the text.
        if (spannable == null || !(spannable instanceof SpannableStringBuilder)) return spannable;

        try {
            List<TextTypeClickableSpan> tcsList = new ArrayList<TextTypeClickableSpan>();
            String str = spannable.toString();
            while (true) {
                int start = str.indexOf(LINKSTRS);
                if (start < 0) break;

                str = str.substring(start + LINKSTRS.length());

                int second = str.indexOf(LINKSTRS);
                if (second < 0) break;

                //获取每个点击事件的实体,数据
                TextTypeClickableSpan textTypeClickableSpan = new TextTypeClickableSpan(str.substring(0, second), iSpanClick);
                tcsList.add(textTypeClickableSpan);


                str = str.substring(second + LINKSTRS.length());
            }

            //循环遍历，进行强制转变
            for (int i = 0; i < tcsList.size(); i++) {
                // The text is re-read for every span because each replacement shifts later
                // indices. Since indexOf finds the first remaining occurrence, duplicate payloads
                // are consumed in order.
                str = spannable.toString();
                TextTypeClickableSpan ttclickSpan = tcsList.get(i);
                String content = ttclickSpan.getTextSpanClickVo().getText();
                if (content != null) {
                    String tmp = LINKSTRS + content + LINKSTRS;
                    // The search includes both markers, so the same text appearing unmarked
                    // elsewhere is not matched.
                    int start = str.indexOf(tmp);

                    if (start >= 0) {

                        //转变内容
                        ((SpannableStringBuilder) spannable).replace(start, start + tmp.length(), ttclickSpan.getTextSpanClickVo().getName());

                        //强制转变 前后关系
                        ((SpannableStringBuilder) spannable).setSpan(ttclickSpan, start, start + ttclickSpan.getTextSpanClickVo().getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            return spannable;
        } catch (Exception e) {
            // On an exception, the builder is returned with whatever replacements were already
            // done.
            e.printStackTrace();
        }
        return spannable;
    }


    /**
     * 将@&@点点击操作符去掉
     */
    public static String mainLinks(String str) {
        // Removes each marked item together with both markers, so "a@&@X@&@b" becomes "ab". An
        // unpaired marker stays as text, and null or empty input is returned as is.
        if (str == null || str.length() < 1) return str;

        String newStr = "";
        while (true) {
            int start = str.indexOf(LINKSTRS);
            if (start < 0) return newStr + str;

            //获取第二个@&@
            int second = str.substring(start + LINKSTRS.length()).indexOf(LINKSTRS);
            if (second < 0) return newStr + str;

            newStr = newStr + str.substring(0, start);
            // second is relative to the text after the first marker, so the skip adds start, the
            // payload length and both markers. In "a@&@X@&@b", start 1 and second 1 give
            // substring(1+1+6) = "b".
            str = str.substring(start + second + LINKSTRS.length() * 2);
        }
    }


    /**
     * The offsets index the string returned by hyperlinks(String, List), and end is exclusive.
     * text holds the raw payload without markers.
     */
    public static class StringStartAndEnd {
        public int start; //开始下标
        public int end;   //结束下标
        public String text; //内容
    }
}
