/*
 * Adds no behaviour of its own to RadioButton. The three constructors pass straight to the
 * superclass, so the button can be made in code or inflated from XML, with or without a default
 * style.
 */
package com.pm360.attence.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A tab of the approval page.
 */
public class BadgeRadioButton extends RadioButton {

    public BadgeRadioButton(Context context) {
        super(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
