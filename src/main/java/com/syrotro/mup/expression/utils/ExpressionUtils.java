/*
 * Turns plain text into styled text without changing its characters. One method marks the text
 * between pairs of the "@&@" delimiter as clickable, and the other puts image spans over emoticon
 * tags. Tags come from the set that ExpressionData holds for the given type, and each image is
 * loaded per match through ExpressionLoader and sized to 25 dp square.
 */
package com.syrotro.mup.expression.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.syrotro.mup.expression.data.ExpressionData;
import com.syrotro.mup.expression.vo.ExpressionItemInfo;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.utils.DisplayUtils;

import java.util.List;

/**
 * 表情工具类
 *
 */
public class ExpressionUtils {
	public static final String LINKSTRS = "@&@";
	
	/**
	 * 处理超链接  
	 * 返回带超链接的处理过的SpannableString
	 * @param spannable
	 * @return
	 */
	public static SpannableString hyperlinks(SpannableString spannable){
		int lastIndex = 0;
		int startFlag = 0;
		int midIndex = 0;
		int newSartFlag = 0;
		if(spannable==null)
			return spannable;	
		new SpannableStringBuilder();
		String oldString = spannable.toString();
		while (true) {
			startFlag = oldString.indexOf(LINKSTRS);
			if(startFlag<0){
				break;
			}	
			// midIndex is the length of the linked text, counted from just after the opening
			// delimiter.
			midIndex = oldString.substring(startFlag+LINKSTRS.length()).indexOf(LINKSTRS);
			if(midIndex<0)
				break;
			TextClickableSpan tcs = new TextClickableSpan();
			newSartFlag = startFlag + LINKSTRS.length();			
			// lastIndex maps positions in the shrinking oldString back to the full text: for
			// "a@&@xy@&@b" the span covers 4..6, "xy", and the delimiters stay visible.
			spannable.setSpan(tcs, lastIndex+newSartFlag, lastIndex+newSartFlag+midIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			lastIndex =  lastIndex+newSartFlag + midIndex+LINKSTRS.length();
			oldString = oldString.substring(newSartFlag+midIndex+LINKSTRS.length());
		}			
		return spannable;
	}
	
	/**
	 * 将文本中的表情标记（[序号] 或 [类型-序号]）替换为表情图片
	 */
	public static SpannableString strToSmallExpression(Context context,String str,String type){
		int growIndex = 0;
		SpannableString spanString = new SpannableString(str);
		ExpressionTypeInfo eti = ExpressionData.getInstance().getExpressionTypeInfo(type);
		if(eti!=null){
			List<ExpressionItemInfo> expressionItemInfos = eti.getEmoticons();
			for(int i=0;i<expressionItemInfos.size();i++){
				String strTag= "["+expressionItemInfos.get(i).getIndex()+"]";
				// The second pass looks for the long form, so with type "foo" and index 3 both
				// "[3]" and "[foo-3]" get the image.
				for(int n=0;n<2;n++){
					if(n!=0){
						strTag= "["+type+"-"+expressionItemInfos.get(i).getIndex()+"]";
					}
					String strValue = str;
					int index = strValue.indexOf(strTag);			
					growIndex=0;
					Drawable drawable;
					while(index!=-1){
						// growIndex keeps the offset into str: in "a[1]b[1]" the spans land at
						// 1..4 and 5..8.
						growIndex+=index;
						drawable = ExpressionLoader.loaderAssetManagerPhizFace(context,type,expressionItemInfos.get(i).getIndex());
						int size = DisplayUtils.dip2px(context, 25.0F);
						drawable.setBounds(0, 0, size, size);
						ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
						spanString.setSpan(span,growIndex,growIndex+strTag.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						strValue = strValue.substring(index+strTag.length(),strValue.length());
						index = strValue.indexOf(strTag);
						growIndex+=strTag.length();
					}	
				}				
			}
		}	
		
		return spanString;
	}
	
	

}
