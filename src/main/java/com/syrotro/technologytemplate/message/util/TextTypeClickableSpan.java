/*
 * Turns a span's raw text into a TextSpanClickVo and hands that value to the ISpanClick callback
 * on each click. The text is parsed as JSON when it begins with a brace; otherwise a plain type-0
 * value is built from the text. The constructor runs initText before any click can happen.
 * setTextSpanClickVo can replace the value later, and index is only stored for callers.
 */
package com.syrotro.technologytemplate.message.util;

import android.text.TextPaint;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syrotro.technologytemplate.message.conversation.ISpanClick;
import com.syrotro.technologytemplate.message.vo.TextSpanClickVo;
import com.syrotro.technologytemplate.widget.BaseClickableSpan;

public class TextTypeClickableSpan extends BaseClickableSpan {
	private TextSpanClickVo textSpanClickVo;
    private int index = -1;
    private ISpanClick iSpanClick;
    public TextTypeClickableSpan(String text, ISpanClick iSpanClick) {
        this.iSpanClick = iSpanClick;
        this.initText(text);
    }

    private void initText(String text) {
        // Null or empty text leaves textSpanClickVo null, so onClick then passes null to the
        // callback.
        if (text != null && text.length() >= 1) {
            int index = text.indexOf("{");
            int last = text.lastIndexOf("}");
            // JSON is tried only when the first character is '{' and a '}' appears after it. For
            // example, "a{b}" has index 1 and falls back, "{" alone has last -1 and falls back,
            // while "{}" gives index 0 and last 1 and is parsed.
            if (index != 0 || last -1 < index){
            	textSpanClickVo = this.createNewVo(text);
            }else{
            	// Anything after the last '}' is left out of the parsed JSON, but setText below
            	// still stores the full original text.
            	String jsonStr = text.substring(index, last + 1);
                try {
                	textSpanClickVo = JSON.parseObject(jsonStr, TextSpanClickVo.class);
                	// A null parse result, or any exception from parsing, falls back to the plain
                	// value built from the whole text.
                	if(textSpanClickVo == null){
                		textSpanClickVo = this.createNewVo(text);
                	}else{
                		textSpanClickVo.setText(text);
                	}
                } catch (Exception e) {
                	textSpanClickVo = this.createNewVo(text);
                }
            }
        }
    }
    
    private TextSpanClickVo createNewVo(String text){
    	// Assigns the field as well as returning it, so the caller's assignment and this one refer
    	// to the same object.
    	textSpanClickVo = new TextSpanClickVo();
        textSpanClickVo.setName(text);
        textSpanClickVo.setType(0);
        textSpanClickVo.setContent(text);
        textSpanClickVo.setText(text);
        return textSpanClickVo;
    }

    public TextSpanClickVo getTextSpanClickVo() {
		return textSpanClickVo;
	}
	public void setTextSpanClickVo(TextSpanClickVo textSpanClickVo) {
		this.textSpanClickVo = textSpanClickVo;
	}
	@Override
    public void onClick(View widget) {
        if (this.iSpanClick != null) {
            this.iSpanClick.handlerSpanClick(textSpanClickVo);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets an opaque blue link colour on the paint before the base class applies its own
        // drawing setup.
        ds.linkColor= 0xFF1187FF;
        super.updateDrawState(ds);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
