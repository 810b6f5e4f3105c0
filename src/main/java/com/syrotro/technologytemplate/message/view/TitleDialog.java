/*
 * Applies title-bar customizations to a Dialog's own content. The caller passes a map from
 * TitleResParams keys to integer values. setCustomSettingPageResources walks that map, finds the
 * title bar, its left and right buttons and its title text by view id, and changes their height,
 * visibility, background or text style. The views are looked up in the content the dialog already
 * holds, so a content view containing those ids must be set before the method is called.
 */
package com.syrotro.technologytemplate.message.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.vo.TitleResParams;
import com.syrotro.technologytemplate.R;

import java.util.Iterator;
import java.util.Map;

public class TitleDialog extends Dialog {
    public TitleDialog(Context context, int theme) {
        super(context, theme);
    }

    public TitleDialog(Context context) {
        super(context);
    }
    
    /**
     * A null or empty map changes nothing. Entries are applied in the map's own iteration order,
     * and each entry looks up its view again.
     */
    protected void setCustomSettingPageResources(Map<TitleResParams, Integer> params) {
        if(params != null && params.size() > 0) {
            Iterator<Map.Entry<TitleResParams, Integer>> it = params.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<TitleResParams, Integer> entry= it.next();
                TitleResParams key = entry.getKey();
                Integer value = entry.getValue();
                switch (key) {
                case TITLEBAR_HEIGHT:
                    RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title);
                    // A positive value becomes the bar's height in pixels with full-parent width,
                    // e.g. 96 gives a 96-pixel bar. A null, zero or negative value hides the bar
                    // with GONE, so it takes no space.
                    if(value != null && value > 0) {
                        android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, value);
                        titleBar.setLayoutParams(param);
                    } else {
                        titleBar.setVisibility(View.GONE);
                    }
                    break;
                case TITLEBAR_BG:
                    RelativeLayout titleBar2 = (RelativeLayout) findViewById(R.id.rl_title);
                    if(value != null) {
                        titleBar2.setBackgroundResource(value);
                    } else {
                        // Resource id 0 removes any background.
                        titleBar2.setBackgroundResource(0);
                    }
                    break;
                // For the three text-style keys, a null value leaves the view untouched. Otherwise
                // the value is applied as a text-appearance style resource.
                case TITLEBAR_LEFT_BTN_STYLE:
                    if(value != null) {
                        Button leftBtn = (Button)findViewById(R.id.leftbutton);
                        leftBtn.setTextAppearance(getContext(), value);
                    }
                    break;
                case TITLEBAR_TITLE_STYLE:
                    if(value != null) {
                        TextView title = (TextView)findViewById(R.id.titletext);
                        title.setTextAppearance(getContext(), value);
                    }
                    break;
                case TITLEBAR_RIGHT_BTN_STYLE:
                    if(value != null) {
                        Button rightBtn = (Button)findViewById(R.id.rightbutton);
                        rightBtn.setTextAppearance(getContext(), value);
                    }
                    break;
                // Keys with no case here are ignored.
                default:
                    break;
                }
            }
        }
    }
}
