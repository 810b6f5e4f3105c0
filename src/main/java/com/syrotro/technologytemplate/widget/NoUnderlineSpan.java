/*
 * Replaces the usual underline drawing with link-colored text that has no underline, and can
 * attach itself to a TextView's text, either the whole text or a range.
 */
package com.syrotro.technologytemplate.widget;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class NoUnderlineSpan extends UnderlineSpan {  
	
	public NoUnderlineSpan(){
		super();
	}

    public void updateDrawState(TextPaint ds) {  
        ds.setColor(ds.linkColor);  
        ds.setUnderlineText(false);  
    }  

    public void setLinkDeleteUnderLine(TextView textview) {  
        // Nothing happens unless the TextView's text is already Spannable, for example after it
        // was set with a spannable buffer type.
        if (textview.getText() instanceof Spannable) {  
            Spannable s = (Spannable) textview.getText();  
            s.setSpan(this, 0, s.length(), android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
        }  
    }  
    
    /**
     * start and end must lie within the text's length, or setSpan throws.
     */
    public void setLinkDeleteUnderLine(TextView textview,int start,int end){
        if (textview.getText() instanceof Spannable) { 
            Spannable s = (Spannable) textview.getText(); 
            s.setSpan(this, start, end, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

}
