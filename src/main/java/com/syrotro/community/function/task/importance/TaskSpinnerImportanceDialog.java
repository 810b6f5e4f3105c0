/*
 * Lets the user pick an importance level in a dialog and reports the pick through a callback.
 * onCreate sets the layout, adds a title bar whose back button only dismisses, and fills the list
 * with a TaskImportanceAdapter. That adapter is built from the current level, so the matching row
 * appears selected. A row click reads the level value from the adapter and, when a listener is
 * set, passes it on and dismisses.
 */
package com.syrotro.community.function.task.importance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pm360.register.R;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;

public class TaskSpinnerImportanceDialog extends Dialog {
	
	private Context context;
	private ListView listView;
	/**
	 * Overwritten by the constructor and again on each row click; the adapter is built once, from
	 * the value held when onCreate runs.
	 */
	private int importantLevel = -1;
	private ImportantLevelSelectListener importantLevelSelectListener;

	public TaskSpinnerImportanceDialog(Context context, int importantLevel, ImportantLevelSelectListener importantLevelSelectListener){
		super(context, R.style.tt_dialog_no_title);
		this.context = context;
		this.importantLevel = importantLevel;
		this.importantLevelSelectListener = importantLevelSelectListener;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(com.syrotro.smartwork.gcb.R.layout.task_spinner_list); 
        initTitleBar();
        listView = (ListView) findViewById(com.syrotro.smartwork.gcb.R.id.list_view);
        TaskImportanceAdapter adapter = new TaskImportanceAdapter(this.context,importantLevel);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The item is the adapter's boxed Integer from its level array, so the cast holds;
				// position 3 gives 2.
				importantLevel = (Integer) arg0.getItemAtPosition(position);
				// With no listener the click only updates the field and the dialog stays open,
				// since dismiss sits inside this check.
				if (importantLevelSelectListener != null) {
					importantLevelSelectListener.onImportantSelect(importantLevel);
					dismiss();
				}
				
			}
		});
        
	}
	
	private void initTitleBar(){
		CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
		customTitleBarVo.setBgResId(com.syrotro.smartwork.gcb.R.drawable.main_top_bar_bg_color);
		customTitleBarVo.setLeftPicResId(com.syrotro.smartwork.gcb.R.drawable.back2x);
		customTitleBarVo.setLeftText(context.getString(com.syrotro.smartwork.gcb.R.string.task_back));
		customTitleBarVo.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		customTitleBarVo.setText("重要程度");
		TitlebarUtils.createTitlebar2(this, customTitleBarVo, null);
	}
	
	public interface ImportantLevelSelectListener{
		void onImportantSelect(int importantLevel);
	}
	
}
