/*
 * Compound @-mention button that works with an EditText supplied through setEditText, which also
 * registers this view as that field's text watcher. A tap on the view, or an @ typed at the end of
 * the text, asks the callback to open a picker. The picked user comes back through addAtUserModel,
 * which inserts the name and records the user in two lists. The watcher keeps the send button's
 * enabled state in step with the text, and when one character is deleted it removes a whole
 * mention ending at the cursor. mIsFromAtClick tells whether the pending pick started from the
 * button or from a typed @.
 */
package com.syrotro.mup.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomInputAtView extends LinearLayout implements View.OnClickListener, TextWatcher {
	
	private Context mContext;
	
	private ImageView mAt;
	private TextView mAtText;
	
	//默认是@跳转,@用
	private boolean mIsFromAtClick = true;
	private View mBtnSend;
	
	//默认数据
	private int atResId;
	private String atText;
	private int atTextColor;
	private float atTextSize;
	private int picWidth;
	private int picHeight;

	
	//@人的集合
	private List<AtUserModel> mAtUserList = new ArrayList<AtUserModel>(0);
	//@人的userId的List
	private List<String> mAtUserIdList = new ArrayList<String>(0);
	
	private EditText mEditText;
	
	private AtViewCallback callback;
	private SendStatusListener listener;
	//计数器
	private int mEditTextLenght = 0;
	
	public interface AtViewCallback {
		void jumpToPage();
	}
	
	public interface SendStatusListener {
		boolean judgeStatus(int length);
	}
	
	/**
	 * Pair of id and display name for a mentioned user; it does not override equals, so list
	 * lookups on it match by identity.
	 */
	public static class AtUserModel implements Serializable {
		private String userId;
		private String userName;
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
	}
	
	public CustomInputAtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Attribute defaults are the input_at drawable, the widget_black color, and 0 for text
		// size and picture size; initView treats 0 as keeping what the layout sets.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomViewInputAt);
		atResId = typedArray.getResourceId(R.styleable.CustomViewInputAt_pic_res, R.drawable.input_at);
		atText = typedArray.getString(R.styleable.CustomViewInputAt_at_text);
		atTextColor = typedArray.getColor(R.styleable.CustomViewInputAt_at_text_color, mContext.getResources().getColor(R.color.widget_black));
		atTextSize = typedArray.getDimension(R.styleable.CustomViewInputAt_at_text_size, 0);
		picWidth = typedArray.getDimensionPixelSize(R.styleable.CustomViewInputAt_pic_width, 0);
		picHeight = typedArray.getDimensionPixelSize(R.styleable.CustomViewInputAt_pic_height, 0);
		typedArray.recycle();
		initView();
	}
	
	public CustomInputAtView(Context context) {
		this(context,null);
	}
	
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.mup_custom_view_input_at, this,true);
		mAt = (ImageView)findViewById(R.id.at_pic);
		mAtText = (TextView) findViewById(R.id.at_text);
		if(atResId != 0) {
			mAt.setImageResource(atResId);
		}
		
		if(atText != null) {
			mAtText.setText(atText);
		}
		
		if(atTextColor != 0) {
			mAtText.setTextColor(atTextColor);
		}
		
		if(atTextSize != 0) {
			mAtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, atTextSize);
		}
		
		// The picture size is overridden only when both width and height were given.
		if(picWidth != 0 && picHeight != 0) {
			LayoutParams picParams = new LayoutParams(picWidth, picHeight);
			mAt.setLayoutParams(picParams);
		}
		
		// The whole compound view acts as the @ button; see onClick.
		setOnClickListener(this);
	}
	
	public void setAtViewCallback(AtViewCallback callback) {
		this.callback = callback;
	}
	
	public void setSendButtonStatusListener(SendStatusListener listener) {
		this.listener = listener;
	}
	
	public void addAtUserModel(AtUserModel userVo) {
		if(userVo != null) {
			//1.默认addAtUserName成功
			//2.msgEdt的文本进行改变
			if(mAtUserIdList.contains(userVo.getUserId())) {
				Editable edit = mEditText.getEditableText();
				int len = edit.length();
				int cursor = mEditText.getSelectionStart();
				if(cursor <= 0 || cursor > len) {
					cursor = len;
				}
				// When the user is already mentioned and @ was typed, the typed @ before the
				// cursor is dropped so no orphan symbol remains.
				if(!mIsFromAtClick) {
					// Example: the text "hi @" with the cursor at 4 becomes "hi " after delete(3,
					// 4).
					edit = edit.delete(cursor - 1, cursor);
				} 
				mEditText.setText(edit);
				mEditText.setSelection(edit.length());
			} else {
				int index = mEditText.getSelectionStart();
				Editable edit = mEditText.getEditableText();
				String atString = "";
				// A typed @ is already in the text, so only a button pick adds its own @. Either
				// way a trailing space ends the mention, and deleteAtUserNameFromEditText relies
				// on that space.
				if(mIsFromAtClick) {
					atString = "@";
				}
				// A cursor that is missing or at the end appends; otherwise the mention goes in at
				// the cursor. Example: after a typed @, "hi @" with the cursor at the end becomes
				// "hi @Tom ".
				if (index < 0 || index >= edit.length()) {
					edit.append(atString + userVo.getUserName() + " ");
				} else {
					edit.insert(index, atString + userVo.getUserName() + " ");
				}
				addAtUserId(userVo.getUserId());
				mAtUserList.add(userVo);
				
				mEditText.setText(edit);
				mEditText.requestFocus();
				// The cursor is moved to the end of the text even when the mention was inserted in
				// the middle.
				mEditText.setSelection(edit.length());
				
				SoftKeyboardUtils.showKeyboard(mEditText);
			}
			// Reset after every non-null pick, so the next pick defaults to the button path.
			mIsFromAtClick = true;
		}
	}
	
	public void addAtUserId(String atUserId) {
		// Null, empty and already present ids are ignored, so the id list holds each id once.
		if(atUserId != null && atUserId.length() > 0) {
			if(! mAtUserIdList.contains(atUserId)) {
				mAtUserIdList.add(atUserId);
			}
		}
	}
	
	public void addAtUser(AtUserModel userSearchVo) {
		// Only users with a non-empty id and name are kept. The id list is left unchanged and
		// duplicates are not checked.
		if(userSearchVo != null) {
			if(userSearchVo.getUserId() != null && userSearchVo.getUserId().length() > 0) {
				if(userSearchVo.getUserName() != null && userSearchVo.getUserName().length() > 0) {
					mAtUserList.add(userSearchVo);
				}
			}
		}
	}
	
	public void setEditText(EditText editText) {
		this.mEditText = editText;
		// Must be called before any pick or typing, since addAtUserModel and the deletion path use
		// mEditText directly.
		this.mEditText.addTextChangedListener(this);
	}
	
	public void setButton(View button) {
		mBtnSend = button;
	}
	
	@Override
	public void onClick(View v) {
		if(callback != null) {
			// Without a callback a tap does nothing, and the flag keeps its value.
			mIsFromAtClick = true;
			callback.jumpToPage();
		}
	}
	
	//1.当判断逻辑成功的时候（1、开头的位置是@；2、或者最后一个@移除之前，通过list.contains() == true）
	//2.移除当前load到的userName
	//3.返回boolean
	private boolean deleteAtUserNameFromEditText(String currContent) {
		boolean deleteSuccess = false;
		// Receives the text before the cursor after a one-character delete. A trailing space means
		// no mention was cut into, so nothing is removed.
		if(currContent != null && currContent.length() >= 1) {
			StringBuffer currContentBuff = new StringBuffer(currContent);
			//若最后一个字符是空格，则直接返回false
			if(currContentBuff.charAt(currContent.length() - 1) != ' ') {
				//判断@的数量
				int atCount = StringUtils.countMatches(currContent, "@");
				// The half-width @ is counted first, and the full-width ＠ is counted only when
				// there is no half-width one. The same preference picks the last @ below.
				if(atCount == 0) {
					atCount = StringUtils.countMatches(currContent, "＠");
				}
				//判断空格个数是否相等
				int spaceCount = StringUtils.countMatches(currContent, " ");
				// No @ at all, or equal counts of @, spaces and recorded users, is read as every
				// mention still being whole, so nothing is removed.
				if(atCount < 1 || (atCount == spaceCount && atCount == mAtUserList.size())) return false;
				
				int lastIndexAt = currContentBuff.lastIndexOf("@");
				if(lastIndexAt < 0) {
					lastIndexAt = currContentBuff.lastIndexOf("＠");
				}
				// Everything after the last @ is taken as the name and matched exactly against the
				// recorded names. Example: "@Tom " loses its space, giving "@Tom" with one @, no
				// space and one user; "Tom" matches, so the user is dropped and delete(0, 4)
				// clears the rest.
				String atUserName = currContentBuff.substring(lastIndexAt+1);
				
				Iterator<AtUserModel> iterator = mAtUserList.iterator();
				while(iterator.hasNext()) {
					AtUserModel vo = iterator.next();
					if(atUserName.equals(vo.getUserName())) {
						// Only the first matching entry is removed. Its id stays in the id list
						// while the same object is still in the list.
						mAtUserList.remove(vo);
						if(! mAtUserList.contains(vo)) {
							mAtUserIdList.remove(vo.getUserId());
						}
						
						Editable editable = mEditText.getText();
						int lastAtIndex = currContentBuff.lastIndexOf("@");
						if(lastAtIndex < 0) {
							lastAtIndex = currContentBuff.lastIndexOf("＠");
						}
						// Deletes from the last @ up to the cursor in the live text. Returning
						// inside the loop keeps the iterator from advancing after the list
						// changed.
						editable.delete(lastAtIndex, currContent.length());
						return true;
					}
				}
			}
		}
		return deleteSuccess;
	}
	
	/**
	 * Both getters return the live lists, so callers see this view's state and can change it.
	 */
	public List<String> getAtUserIdList() {
		return mAtUserIdList;
	}
	
	public List<AtUserModel> getAtUserList() {
		return mAtUserList;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The send state comes from the listener when one is set; otherwise text is sendable when
		// it is non-empty.
		int len = s.toString().length();
		boolean status;
		if(listener != null) {
			status = listener.judgeStatus(len);
		} else {
			if(len == 0) {
				status = false;
			} else {
				status = true;
			}
		}
		//发送按钮是否有效
		if(mBtnSend != null) {
			mBtnSend.setEnabled(status);
		}
		
		// Pick and delete handling run only while the send state is true. A paste of several
		// characters matches neither branch.
		if(status) {
			//输入@进行跳转
			if(mEditTextLenght == s.toString().length() - 1) {
				String lastChar = s.toString().substring(s.toString().length() - 1);
				if("@".equals(lastChar) || "＠".equals(lastChar)) {
					if(callback != null) {
						mIsFromAtClick = false;
						callback.jumpToPage();
					}
				}
				mEditTextLenght ++;
			} else if(mEditTextLenght == s.toString().length() + 1) {
				//点击删除按钮
				int cursorIndex = mEditText.getSelectionStart();
				// The text is one character shorter, so the text before the cursor is checked for
				// a mention that the delete cut into.
				String textBeforeCursor = s.toString().substring(0, cursorIndex);
				deleteAtUserNameFromEditText(textBeforeCursor);
			}
		}
	}

	/**
	 * Records the length before each edit; afterTextChanged compares it with the new length to
	 * tell a one-character insert from a one-character delete.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//Save the m_content character length
		mEditTextLenght = s.length();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Empties both lists without touching the text.
	 */
	public void clearData() {
		mAtUserList.clear();
		mAtUserIdList.clear();
	}
}
