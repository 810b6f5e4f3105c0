/*
 * Clickable span whose click does nothing; hyperlinks attaches it to delimited text.
 */
package com.syrotro.mup.expression.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 处理文本超链接
 *
 */
public class TextClickableSpan extends ClickableSpan{

	@Override
	public void onClick(View widget) {
	}

}
