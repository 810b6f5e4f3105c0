/*
 * Shortens a Spanned that contains image spans, such as emoticons, so it fits a given pixel width.
 * Each image is measured by its drawable bounds rather than by the width of its placeholder
 * character. Text with no images, text that already fits, and any exception all return the source
 * unchanged; otherwise a new SpannableStringBuilder is built up piece by piece.
 */
package com.syrotro.technologytemplate.message.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class TestEllipsizeUtils {
	/***
	 * 处理富文本中带有表情的长文本省略问题
	 */
	public static Spanned ellipsize(Spanned source, Paint p, float avail) {

		ImageSpan[] images = null;
		Spanned res = null;
		SpannableStringBuilder span = new SpannableStringBuilder();
		try {
			// 取出文本中的图片
			images = source.getSpans(0, source.length(), ImageSpan.class);
			// 没有图片按默认方式处理
			if (images == null || images.length < 1) {
				return source;
			}
			// 只取一个图片作为参照，计算多出的宽度
			float backupWidth = 0;
			float spanWidth = 0;
			//替换图片时的一对一替换符
			char tag = 0xfffc;
			// Every image is assumed to be as wide as the drawable of the first non-null span.
			for (int i = 0; i < images.length; i++) {
				if(images[i] != null) {
					Rect bounds = images[i].getDrawable().getBounds();
					backupWidth = bounds.right - bounds.left;
					break;
				}
			}

			/**
			 * 此处是计算一个替换符的长度，可能会发生问题：paint中的单位与ImageSpan中的单位可能不一致
			 * 如果不一致，该段程序应会出错
			 */
			 //将替换符存为字符串
			 String temp = new String(new char[] { tag });
			 //计算一个字长
			 float width = p.measureText(temp);
			 //计算图片宽度相当于几个替换符
			 spanWidth = backupWidth / width;

			 //源text的总长度
			 float ri = p.measureText(source.toString());

			 //如果文本长度加上多出的图片部分长度小于允许长度则直接返回
			 if ((ri + ((spanWidth - 1) * images.length * width) - avail) <= 0) {
				 // Reached when the text plus the extra width of the images fits. For example,
				 // with text 200 px, placeholder 10 px, image 40 px and two images, the total is
				 // 200 + 3·2·10 = 260, so an avail of 250 goes on to truncation.
				 return source;
			 }else{
				 //将原text转为Stirng
				 String text = source.toString();
				 //记录图片的顺序
				 int index = 0;
				 //如果text还有字符，则进行循环计算
				 while (text.length() > 0) {
					 //判断text中是否还有替换符，如果有，取第一个，如果无，赋值-1
					 int subIndex = text.indexOf(temp);
					 if (subIndex == -1) {
						 span.append(text);
						 break;
					 }else{
						 //截取第一个占位符之前的内容
						 String str = text.substring(0, subIndex);
						 //减去其长度
						 avail = avail - p.measureText(str);
						 //添加进入span
						 span.append(str);
						 //text变更为第一个占位符之后
						 text = text.substring(subIndex + 1);
						 if (avail > 0) {
							 // Stops before any image that would not fit entirely; the text before
							 // it has already been appended.
							 if (avail - backupWidth <= 0) {
								 break;
							 }
							 else{
								 // Placeholders beyond the number of image spans found are left
								 // out of the output.
								 if(index<images.length){
									 avail = avail - backupWidth;
									 subIndex = span.length();
									 span.append(tag);
									 span.setSpan(images[index], subIndex, subIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								 }
								 index++;
							 }
						 }else{
							 break;
						 }
					 }

					 }
				 res = span;
			 }
			} catch (Exception e) {
				return source;
			}
			return res;
	}
}
