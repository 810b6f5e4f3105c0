package com.syrotro.mup.widgets.span;

import android.text.style.ClickableSpan;

/**
 * ClickableSpan基类，继承此类重写onClick方法
 */
public abstract class BaseClickableSpan extends ClickableSpan {

}
