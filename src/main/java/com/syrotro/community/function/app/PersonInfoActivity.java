/*
 * Customizes the person-info editing screen of the base activity by filling its default sections
 * from the signed-in user held in LoginConfig and adding a label section. It also turns the edited
 * rows back into a UserInfoVo for saving. The label entries live in tableTextColsList and, in the
 * same order, in the CustomViewlabelItem built for them; the click handlers and the submit step
 * rely on both staying index-aligned, with the "add label" entry always last. On submit, a local
 * avatar image is uploaded first and the user is saved only after that upload finishes. Any
 * validation failure or upload error is reported through parentHandlerNum instead.
 */
package com.syrotro.community.function.app;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.login.model.AndroidUser;
import com.syrotro.community.function.login.model.UserInfoVo;
import com.syrotro.community.model.NormalLabelVo;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.HeadPicUtils;
import com.syrotro.mup.utils.ImageUriUtils;
import com.syrotro.mup.utils.RegexUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.applicationcenter.BasePersonInfoActivity;
import com.syrotro.technologytemplate.applicationcenter.CustomViewTableTextItem;
import com.syrotro.technologytemplate.applicationcenter.TableHeadCols;
import com.syrotro.technologytemplate.applicationcenter.TableItemTwoCols;
import com.syrotro.technologytemplate.applicationcenter.TableTextCols;
import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.core.view.BaseTableItem;
import com.syrotro.technologytemplate.core.view.TableItemOneCols;
import com.syrotro.tt.contacts.vo.LabelVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonInfoActivity extends BasePersonInfoActivity{

	/**
	 * Filled by the annotation-driven injection, not by this class; submitPersonInfo uses it for
	 * both the user save and the picture-id update.
	 */
	@BCInstanceInject("com.syrotro.community.bc.UserBC")
	private IUserBC userBC;
	
	/**
	 * Row titles for the contact section; submitPersonInfo matches rows by trimmed titles written
	 * out as literals with the same text, so renaming one of these also means changing the
	 * matching literal there.
	 */
	private final String CONTACT_INFO_MOBILE_PHONE = "手机";
	private final String CONTACT_INFO_WORK_PHONE = "办公电话";
	private final String CONTACT_INFO_WORK_PHONE_EXT = "分机号";
	private final String CONTACT_INFO_FOX = "传真";
	private final String CONTACT_INFO_EMAIL = "邮箱";
	private final String CONTACT_SHORT_MOBILE = "集团短号";
	private final String LABEL = "标签";
	/**
	 * Built in extendDataToCustomView and kept so that the add and remove click handlers and
	 * submitPersonInfo can reach the same on-screen label rows.
	 */
	private CustomViewlabelItem customViewlabelItem;
	private TableLabelCols tableLabelCols;
	/**
	 * Model list for the label rows, kept in the same order as the views in customViewlabelItem;
	 * the last entry is the non-editable "add label" row.
	 */
	private List<TableTextCols> tableTextColsList;
	/**
	 * Set from LoginConfig in getCustomPersonInfoPage before the contact rows are built, so
	 * createContactInfo sees the current value.
	 */
	private boolean isEditable = false;
	@Override
	protected void customTableItem(
			Map<TableHeadCols, List<BaseTableItem>> map) {
		// Appends a label section that takes the count of sections already in the map as its
		// order, so it follows the existing sections.
		if (map != null) {
			TableHeadCols tHeadCols = new TableHeadCols();
			tHeadCols.setItemName(LABEL);
			tHeadCols.setItemHeight(40);
			tHeadCols.setTableOrder(map.size());
			tHeadCols.setEnableItemLogoImage(true);
			tHeadCols.setItemLogoImageRId(R.drawable.tt_common_item_person_advanced_info_default_label_pic);
			List<BaseTableItem> tableLabelColsList = new ArrayList<BaseTableItem>();
			tableLabelCols = new TableLabelCols();
		    tableTextColsList = new ArrayList<TableTextCols>();
			int size=0;
			if(tableTextColsList.size()>0){//添加时判断目前有多少个标签
				size =tableTextColsList.size()-1;
			}
			// The non-editable "add label" row goes in first, and each stored label is then
			// inserted just before the last position, so the add row stays at the end: labels A
			// and B give [add], then [A, add], then [A, B, add].
			tableTextColsList.add(size,createNewTableTextCols(false));
			List<LabelVo> lbs=LoginConfig.getInstance().getLabels();
			if(lbs!=null){
				for(int i=0;i<lbs.size();i++){
					LabelVo lb=lbs.get(i);
					// Stored labels are created editable, so they show a remove icon and are sent
					// again on submit.
					tableTextColsList.add(tableTextColsList.size()-1,createNewTableTextCols(true,lb.getLabelName(),lb.getLabelId()));
				}
			}
			tableLabelCols.setTableTextColsList(tableTextColsList);
			tableLabelColsList.add(tableLabelCols);
			map.put(tHeadCols, tableLabelColsList);
		}
	}

	@Override
	protected LinearLayout extendDataToCustomView(BaseTableItem item) {
		// The view for the label section is created here and kept in the field that the click
		// handlers and submit use.
		if(item instanceof TableLabelCols){
			 customViewlabelItem = new CustomViewlabelItem(this);
			 customViewlabelItem.addCustomViews(((TableLabelCols) item).getTableTextColsList());
		}
		return customViewlabelItem;
	}

	@Override
	protected Map<TableHeadCols, List<BaseTableItem>> getCustomPersonInfoPage(
			Map<TableHeadCols, List<BaseTableItem>> defaultItems) {
		LoginConfig mUser = LoginConfig.getInstance();
		if (mUser != null) {
			// Must run before the contact rows are created below, because createContactInfo reads
			// isEditable.
			isEditable = mUser.isEditInfo(); // 获取到是否可编辑的字段
			Set<TableHeadCols> headColset = defaultItems.keySet();
			for (TableHeadCols headCol : headColset) {
				List<BaseTableItem> basicData = defaultItems.get(headCol);
				// Sections are recognised by their header text; the casts assume the default basic
				// section has the avatar row at index 0 and the name row at index 1.
				if (headCol.getItemName().equals("基本资料")) {
					TableItemOneCols avatarCol = (TableItemOneCols)basicData.get(0);
					String imageUrl = LoadImageUtils.getUserHeadPicUrl(mUser.getUserPicId(), null);
					// Used as the error drawable for the avatar, so a failed image load still
					// shows a default head picture.
					Drawable defaultDrawable = HeadPicUtils.getDefaultHeadPicDrawable(this, mUser.getUserName(), "");
					
					avatarCol.setItemImage(imageUrl);
					avatarCol.setItemNameStyle(R.style.application_center_person_info_head_text);
					avatarCol.setItemImageErrorDrawable(defaultDrawable);
					TableItemTwoCols nameCol = (TableItemTwoCols)basicData.get(1);
					nameCol.setItemText(mUser.getUserName());
				} else if (headCol.getItemName().equals("联系方式")) {
					headCol.setEnableItemImage(false);
					// The default contact rows are replaced: a row is added only for each
					// non-empty field, in the order work phone, extension, mobile, short number,
					// fax, email.
					basicData.clear();
					if (!TextUtils.isEmpty(mUser.getTel())) {
						basicData.add(createContactInfo(CONTACT_INFO_WORK_PHONE,
								mUser.getTel(), com.pm360.register.R.string.tt_custom_inputtype_phone));
					}
					if (!TextUtils.isEmpty(mUser.getTelExtension())) {
						basicData.add(createContactInfo(CONTACT_INFO_WORK_PHONE_EXT,
								mUser.getTelExtension(), com.pm360.register.R.string.tt_custom_inputtype_phone));
					}
					if (!TextUtils.isEmpty(mUser.getMobile())) {
						basicData.add(createContactInfo(CONTACT_INFO_MOBILE_PHONE,
								mUser.getMobile(), com.pm360.register.R.string.tt_custom_inputtype_phone));
					}				
					if (!TextUtils.isEmpty(mUser.getShortMobile())) {
						basicData.add(createContactInfo(CONTACT_SHORT_MOBILE,
								mUser.getShortMobile(), com.pm360.register.R.string.tt_custom_inputtype_phone));
					}	
					if (!TextUtils.isEmpty(mUser.getFax())) {
						basicData.add(createContactInfo(CONTACT_INFO_FOX,
								mUser.getFax(), com.pm360.register.R.string.tt_custom_inputtype_phone));
					}
					if (!TextUtils.isEmpty(mUser.getEmail())) {
						basicData.add(createContactInfo(CONTACT_INFO_EMAIL,
								mUser.getEmail(), com.pm360.register.R.string.tt_custom_inputtype_email));
					}
				} else if (headCol.getItemName().equals("个人信息")) {
					if (!TextUtils.isEmpty(mUser.getUserOrgs())) {
						// userOrgs is stored as "department/post", and submit rebuilds it the same
						// way. "Sales/Manager" fills department "Sales" and post "Manager"; "Sales"
						// alone fills the department and leaves the post empty.
						String[] depts = mUser.getUserOrgs().split("/");
						
						TableItemTwoCols departmentItem = (TableItemTwoCols)basicData.get(0);
						departmentItem.setItemText(depts[0]);
						
						TableItemTwoCols postItem = (TableItemTwoCols)basicData.get(1);
						postItem.setItemText(depts.length > 1 ? depts[1] : "");
						postItem.setEnableItemSeparationLine(true);
					}
				}
			}
		}
		return defaultItems;
	}

	@Override
	protected TableItemTwoCols getCustomPersonInfoPageNewContactWay(
			TableItemTwoCols defaultItem) {
		return defaultItem;
	}

	/**
	 * A null text and id give an empty row: "add label" text when not editable, or a hint when
	 * editable.
	 */
	private TableTextCols createNewTableTextCols(boolean isEdit){
		return createNewTableTextCols(isEdit,null,null);
	}
	private TableTextCols createNewTableTextCols(boolean isEdit,String text,String id){
		/*
		 * 0、做一下说明：添加新标签时，不管所为下非可编辑状态改为可编辑状态,前面有添加时，点击后，加号变叉号，拿到关闭时，把整个修改部分去掉
		 * 1、true为可编辑状态false为非编辑状态
		 * 2、title的显示内容
		 * 3、item的高度
		 * 4、item的样式
		 * 5、iconImageId 叉号或加号的hindId
		 * 6、点击事件
		 */
		final TableTextCols lableItem = new TableTextCols();
		lableItem.setEdit(isEdit);
		if(id!=null){
			lableItem.setId(id);
		}
		if(text!=null){
			lableItem.setItemName(text);
		}else{
			if(isEdit){//当编辑时hint 显示 请输入标签
				lableItem.setHintContent("请输入标签");
			}else{
				lableItem.setItemName("添加标签");
			}
		}
		lableItem.setItemHeight(50);	
		// Editable rows get a remove icon whose click drops the row; the non-editable row gets an
		// add icon whose click inserts a new row.
		if(isEdit){
			lableItem.setIconImageId(com.pm360.register.R.drawable.tt_common_remove_default_pic);
		}else{
			lableItem.setIconImageId(com.pm360.register.R.drawable.tt_common_add_default_pic);
		}
		if(isEdit){
			lableItem.setImageClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes the same object from the model list and from the view, which keeps
					// the two lists index-aligned for submitPersonInfo.
					tableTextColsList.remove(lableItem);
					if(customViewlabelItem!=null){
						customViewlabelItem.removeCustomView(lableItem);
					}
				}
			});
		}else{
			lableItem.setItemClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TableTextCols newItem = createNewTableTextCols(true);
					// Inserts just before the trailing add row, so [A, add] of size 2 gives index
					// 1 and becomes [A, new, add]; the view is inserted at the same index.
					int length =tableTextColsList.size()-1	;
					tableTextColsList.add(length,newItem);
					if(customViewlabelItem!=null){
						customViewlabelItem.addCustomView(newItem,length,true);
					}
				}
			});
		}
		return lableItem;
	}
	
	@Override
	protected void submitPersonInfo(final Map<TableHeadCols, List<BaseTableItem>> data, final Handler parentHandler,
			final int parentHandlerNum ,final int userPhotoHandlerNum) {
		// An empty or null map skips saving and signals parentHandlerNum, the same signal that
		// validation failures send.
		if (data != null && data.size() > 0) {
			 final UserInfoVo userInfoVo = new UserInfoVo();
			 userInfoVo.setUserId(LoginConfig.getInstance().getUserId());
			String userAvatar = "";
			Set<TableHeadCols> headColSet = data.keySet();
			for (TableHeadCols headCol : headColSet) {
				List<BaseTableItem> basicData = data.get(headCol);
				if (headCol.getItemName().equals("基本资料")) {			
					TableItemOneCols avatarCol = (TableItemOneCols)basicData.get(0);
					// The avatar value is kept as text so it can be told apart below as a remote
					// http address or a local URI.
					userAvatar = avatarCol.getItemImage().toString();
					TableItemTwoCols nameCol = (TableItemTwoCols)basicData.get(1);
					userInfoVo.setUserName(nameCol.getItemText());
				} else if (headCol.getItemName().equals("联系方式")) {
					for (BaseTableItem tableItem : basicData) {
						if (tableItem instanceof TableItemTwoCols) {
							TableItemTwoCols twoCols = (TableItemTwoCols)tableItem;
							// Each contact value that equals the one stored in LoginConfig is
							// accepted without validation through continue; only changed values go
							// through the RegexUtils checks.
							if (twoCols.getItemName().trim().equals("手机")) {
								String number=twoCols.getItemText();
								if(number.equals(LoginConfig.getInstance().getMobile())){
									userInfoVo.setMobile(twoCols.getItemText());
									continue;
								}
								// An empty mobile is allowed and saved as empty; a non-empty one
								// must pass the mobile check.
								if(!TextUtils.isEmpty(number)){
									boolean isMobilePhoneNum=RegexUtils.isMobilePhoneNumber(number);
									if(!isMobilePhoneNum){
										ToastUtils.showToast(this,"手机不正确");
										parentHandler.sendEmptyMessage(parentHandlerNum);
										// On any failed check a toast is shown, the parent is
										// signalled and the method returns, so nothing is saved
										// and no upload starts.
										return;
									}
								}
								userInfoVo.setMobile(twoCols.getItemText());
							} else if (twoCols.getItemName().trim().equals("办公电话")) {
								String number=twoCols.getItemText();
								if(number.equals(LoginConfig.getInstance().getTel())){
									userInfoVo.setTel(twoCols.getItemText());
									continue;
								}
								// Unlike the mobile, a changed work phone is checked even when
								// empty, so clearing it fails unless the checker accepts an empty
								// string.
								boolean isWorkPhoneNum=RegexUtils.isTeletePhoneNumber(number);
								if(!isWorkPhoneNum){
									ToastUtils.showToast(this,"办公电话不正确");
									parentHandler.sendEmptyMessage(parentHandlerNum);
									return;
								}
								userInfoVo.setTel(twoCols.getItemText());
								
							}else if(twoCols.getItemName().trim().equals("分机号")){
								String number=twoCols.getItemText();
								if(number.equals(LoginConfig.getInstance().getTelExtension())){
									userInfoVo.setTelExtension(twoCols.getItemText());
									continue;
								}
								boolean isExtNum=RegexUtils.isExtNumber(number);
								if(!isExtNum){
									ToastUtils.showToast(this,"分机号不正确");
									parentHandler.sendEmptyMessage(parentHandlerNum);
									return;
								}
								userInfoVo.setTelExtension(number);
							} else if (twoCols.getItemName().trim().equals("传真")) {
								// Fax is saved as entered with no check.
								userInfoVo.setFax(twoCols.getItemText());
							} else if (twoCols.getItemName().trim().equals("邮箱")) {
								String number=twoCols.getItemText();
								if(number.equals(LoginConfig.getInstance().getEmail())){
									userInfoVo.setEmail(twoCols.getItemText());
									continue;
								}
								boolean isEmail=RegexUtils.checkEmailWithSuffix(number);
								if(!isEmail){
									ToastUtils.showToast(this,"邮箱不正确");
									parentHandler.sendEmptyMessage(parentHandlerNum);
									return;
								}
								userInfoVo.setEmail(twoCols.getItemText());
							}
							else if(twoCols.getItemName().trim().equals("集团短号")){
								// The short number has no unchanged-value shortcut; it is checked
								// whenever non-empty.
								String number=twoCols.getItemText();
								if(!TextUtils.isEmpty(number)){
									boolean isCompanyShortNum=RegexUtils.isCompanyShortNumber(number);
									if(!isCompanyShortNum){
										ToastUtils.showToast(this,"集团短号不正确");
										parentHandler.sendEmptyMessage(parentHandlerNum);
										return;
									}
								}
								userInfoVo.setShortMobile(number);
							}
							}
					}
				} else if (headCol.getItemName().equals("个人信息")) {
					TableItemTwoCols departmentItem = (TableItemTwoCols) basicData.get(0);
					TableItemTwoCols postItem = (TableItemTwoCols) basicData.get(1);
					// Rebuilds the "department/post" form that getCustomPersonInfoPage splits, for
					// example "Sales" and "Manager" give "Sales/Manager".
					String levelName = departmentItem.getItemText() + "/" + postItem.getItemText();
					userInfoVo.setLevel(levelName);
				} else if(headCol.getItemName().equals(LABEL)){
					List<NormalLabelVo>labelList = new ArrayList<NormalLabelVo>();
					List<CustomViewTableTextItem>items  =customViewlabelItem.getCustomViewTableTextItemList();
					// Stops before the last entry, the add row, and reads the view at the same
					// index, which relies on the click handlers keeping both lists aligned.
					for(int i=0;i<tableTextColsList.size()-1;i++){
						TableTextCols ttc = tableTextColsList.get(i);
						CustomViewTableTextItem cvtti = items.get(i);
						if(ttc.isEdit()){
							NormalLabelVo lv = new NormalLabelVo();
							String content = cvtti.getContent();
							// An editable label that is empty or still reads "添加标签" blocks the
							// whole submit.
							if(TextUtils.isEmpty(content)||"添加标签".equals(content)){
								ToastUtils.showToast(this, "标签不能内容为空");
								parentHandler.sendEmptyMessage(parentHandlerNum);
								return;
							}
                           lv.setLabelName(cvtti.getContent());
							labelList.add(lv);
						}
					}
					userInfoVo.setLabels(labelList);
				}
				}
			// An avatar that does not start with "http" is taken as a local image URI, turned into
			// a file path and uploaded before the user is saved.
			if (!TextUtils.isEmpty(userAvatar) && !userAvatar.startsWith("http")) {
				FileInfo info = new FileInfo(LoginConfig.getInstance().getUserId(),
						"_middle_head", ImageUriUtils.getPath(this, Uri.parse(userAvatar)), 3);
                FileServiceManager.getInstance(this).upLoadFile(info, new IProgress() {
					
					@Override
					public void transferred(String transid, int progress, String spid) {
						return;						
					}
					@Override
					public void start(String transid) {
						
					}
					@Override
					public boolean isCanceled(String transid) {
						
						// Polled while the bytes go out; the submit ends in finished or error.
						// Returning false lets the upload continue.
						return false;
					}
					// Runs only after a successful upload; the user save and the picture-id update
					// both start from here.
					@Override
					public void finished(String transid, FileInfo info) {
						// Both old URLs must be built before setUserPicId changes the id, or their
						// cached images could not be cleared.
						String imagePath = LoadImageUtils.getUserHeadPicUrl(LoginConfig.getInstance().getUserPicId(),null);
						String imagePath2 = LoadImageUtils.getUserHeadPicUrl(LoginConfig.getInstance().getUserPicId(),"_big_head");

						PicassoImageLoader.cleanCache(PersonInfoActivity.this, imagePath);
						LoginConfig.getInstance().setUserPicId(info.getFileId());
						String imagePathNew=LoadImageUtils.getUserHeadPicUrl(LoginConfig.getInstance().getUserPicId(),null);
						// Preloads the image at the new picture id so the next display finds it.
						PicassoImageLoader.load(PersonInfoActivity.this, imagePathNew);
						PicassoImageLoader.cleanCache(PersonInfoActivity.this, imagePath2);
						Log.e("isEmpty","up photo okimagePath="+imagePath+"___imagePathNew="+imagePathNew);
						// The two requests report on parentHandlerNum and userPhotoHandlerNum
						// respectively.
						userBC.saveOrUpdateUser(userInfoVo,parentHandler, parentHandlerNum);
                        userBC.updateUserPicId(LoginConfig.getInstance().getUserId(),info.getFileId(), parentHandler, userPhotoHandlerNum);
					}
					
					@Override
					public void error(String transid) {
						// A failed upload saves nothing and only signals the parent.
						parentHandler.sendEmptyMessage(parentHandlerNum);
					}
				});	
			}else{
				// No new local image, so the user is saved at once.
				userBC.saveOrUpdateUser(userInfoVo,parentHandler, parentHandlerNum);
			
			}					   							
		
	  } else {
			parentHandler.sendEmptyMessage(parentHandlerNum);
			}
	}

	@Override
	protected void handleSubmitPersonInfoResult(Map<String, Object> result) {
		Integer resCode = (Integer)result.get("requestStatusCode");
		// A status code of 0 is treated as success; the returned user's contact fields and labels
		// are copied into LoginConfig and persisted before the screen closes.
		if (resCode.intValue() == 0) {
			AndroidUser androidUser = (AndroidUser)result.get("resultValue");
			
			LoginConfig loginConfig = LoginConfig.getInstance();
			loginConfig.setMobile(androidUser.getMobile());
			loginConfig.setShortMobile(androidUser.getShortMobile());
			loginConfig.setFax(androidUser.getFax());
			loginConfig.setEmail(androidUser.getEmail());
			loginConfig.setOtherContactWay(androidUser.getOtherContactWay());
			loginConfig.setTel(androidUser.getTel());
			loginConfig.setTelExtension(androidUser.getTelExtension());
			loginConfig.setLabels(androidUser.getLabels());
			LoginConfig.saveLoginConfig(loginConfig);
			ToastUtils.showToast(this, "保存成功");
			this.finish();
		} else {
			// On failure the screen stays open with the edited values.
			ToastUtils.showToast(this, "保存失败");
		}
	}

	/**
	 * Builds a contact row whose name cannot be clicked and that has no remove icon or arrow; its
	 * value is editable only when isEditable is true.
	 */
	private TableItemTwoCols createContactInfo(String name, String value, int inputType) {
		TableItemTwoCols contactInfo = new TableItemTwoCols();
		contactInfo.setItemHeight(50);
		contactInfo.setEnableItemNameOnClick(false);
		contactInfo.setEnableItemRemoveImage(false);
		contactInfo.setOnClickRemoveItemListener(null);
		contactInfo.setEnableItemRightArrow(false);
		contactInfo.setEnableItemSeparationLine(true);
		contactInfo.setEnableItemTextEditable(isEditable);
		contactInfo.setItemName(name);
		contactInfo.setItemText(value);
		// inputType is a string resource id, resolved here to the text the row uses as its input
		// type.
		contactInfo.setItemTextInputType(getString(inputType));
		
		return contactInfo;
	}

	@Override
	protected void handleUpdatePersonPhotoResult(Map<String, Object> map) {
		Log.e("updatePic","result=" + map);
		// Only a failed response is reported, with a toast; success shows nothing here.
		if (!ResultHelper.checkResponseOK(map)) {
			ToastUtils.showToast(this, "保存失败");
		}
	}
}
