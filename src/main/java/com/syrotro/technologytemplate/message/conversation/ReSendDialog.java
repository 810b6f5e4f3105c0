/*
 * A confirm/cancel dialog built from tt_re_send_msg_dialog. Confirm runs the ConfirmOrcancel
 * callback given to the constructor and then dismisses; cancel only dismisses. Title and info text
 * can be set after construction through setEgTitle and setEgInfo.
 */
package com.syrotro.technologytemplate.message.conversation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrotro.technologytemplate.message.R;

public class ReSendDialog extends Dialog implements View.OnClickListener{
	private Context 						context;
	private Button 							confirmButton,
											cancelButton;
	private TextView						EgTitle,
											EgInfo;
	private ConfirmOrcancel					confirmorcancel;	
	
	public ReSendDialog(Context context,ConfirmOrcancel confirmorcancel) {
		super(context, R.style.Transparent);
		setContentView(R.layout.tt_re_send_msg_dialog);
		 this.context=context;
		 this.confirmorcancel=confirmorcancel;
		 initView();
		 registerButton();
	}
	private void initView(){
		  this.confirmButton=(Button) findViewById(R.id.confirm_loginout);
		  this.cancelButton=(Button) findViewById(R.id.cancel_loginout);
		}
	private void registerButton(){
		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.equals(confirmButton)) {
			// The callback runs before dismiss, so it executes while the dialog is still showing.
			confirmorcancel.confirm();
			this.dismiss();
	      }
			if (v.equals(cancelButton)) {
				this.dismiss();
		      }
	}
		public interface ConfirmOrcancel{
				void confirm();
	}
		/**
		 * A null string leaves the title unchanged. The view is looked up on every call, and
		 * EgTitle stays null until the first non-null call.
		 */
		public void setEgTitle(String str) {
				if(str!=null){
				  this.EgTitle=(TextView) findViewById(R.id.dialog_title);
				    this.EgTitle.setText(str);
				}
				
		}
		public void setEgInfo(String str) {
			if(str!=null){
			  this.EgInfo=(TextView) findViewById(R.id.dialog_info);
			    this.EgInfo.setText(str);
			}
		}
}
