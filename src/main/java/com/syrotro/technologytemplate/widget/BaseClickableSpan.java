package com.syrotro.technologytemplate.widget;

import android.text.style.ClickableSpan;

/**
 * ClickSpan基类
 */
public abstract class BaseClickableSpan extends ClickableSpan {
}
