/*
 * Adjusts the knowledge fragment's item layout: onHideItem hides two fixed items, and onInsertItem
 * places one extra clickable item directly after the task item.
 */
package com.syrotro.community.function.knowledge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.smartwork.gcb.R;

public class OnItemChangeListenerImpl implements KnowledgeFragment.OnItemChangeListener {

    @Override
    public void onHideItem(LinearLayout mainLayout) {
        mainLayout.findViewById(R.id.fragment_knowledge_main_item_crm).setVisibility(View.GONE);
        mainLayout.findViewById(R.id.fragment_knowledge_main_item_productcenter).setVisibility(View.GONE);
    }

    @Override
    public void onInsertItem(final Context context, LinearLayout mainLayout) {
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            // Only the first child with the task id gets the new item; if no child matches,
            // nothing is added.
            if (R.id.fragment_knowledge_main_item_task == mainLayout.getChildAt(i).getId()) {
                View pmView = LayoutInflater.from(context).inflate(R.layout.fragment_knowledge_main_item_pm,null);
                pmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context.getString(R.string.tt_pm_activity_action_open_pmcenter_main)));
                    }
                });
                // Inserting at i+1 puts the item right after the task child, and the break stops
                // the loop from walking over the view it just added.
                mainLayout.addView(pmView,i+1);
                break;
            }
        }
    }
}
