/*
 * Static helpers for the work-circle feature. They highlight "#topic#" text as clickable spans,
 * turn contact, attachment and project models into the types the input and attachment views use,
 * and build comment or reply objects from the current user's profile. They also keep a short
 * most-recently-used topic list in shared preferences, spot links and phone-like digit runs, and
 * format file sizes and image URLs. The only shared state is a lazily cached IColleagueLogic. User
 * data is read afresh from TTCoreUserInfo on each call.
 */
package com.syrotro.tt.colleague.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.image.imagebrowser.ImageItemModel;
import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.RandomUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.TTColleagueConfig;
import com.syrotro.tt.colleague.bc.IColleagueProxyBC;
import com.syrotro.tt.colleague.model.ColleagueAttachsVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.ColleagueContactVO;
import com.syrotro.tt.colleague.model.ColleagueConverContactsTopicVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.HashTagVo;
import com.syrotro.tt.colleague.model.RecentTopicVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.model.SpaceProjectVo;
import com.syrotro.tt.colleague.model.SpaceVo;
import com.syrotro.tt.colleague.other.FileUploadProgress;
import com.syrotro.tt.colleague.other.JoinGroupHelper;
import com.syrotro.tt.colleague.other.TopicSpanClick;
import com.syrotro.tt.colleague.vote.jsinterface.VotePluginsJS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColleagueUtil {

	/**
	 * Folder name appended under the external storage root by getIsmartPath.
	 */
	private final static String SD_PATH = "ismart";
	/**
	 * Reluctant match between two '#' characters, newlines included, so "#a# #b#" yields "#a#" and
	 * then "#b#". Matching resumes after each closing '#', so the space between them is never
	 * taken as a topic.
	 */
	private static final String TOPIC_REGULAT = "#([\\s\\S]*?)#";
	
	/**
	 * Filled on the first newInstancesIColleagueLogic call and returned unchanged after that.
	 */
	private static IColleagueLogic sColleagueLogic;
	/**
	 * 获取本地路径
	 * @return String
	 */
	private static String getLocalPath(){
		  // Returns the external storage root only when its state is MEDIA_MOUNTED, and null in
		  // every other state.
		  String state = Environment.getExternalStorageState();  
		  if (state.equals(Environment.MEDIA_MOUNTED)) { //已经挂载
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T newInstanceObject(String className) {
		Class<T> invokeClass = null;
		try {
			invokeClass = (Class<T>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Constructor<T> c = null;
		if (invokeClass != null) {
			try {
				c = invokeClass.getDeclaredConstructor();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			// 无参数构造方法
			if (c != null) {
				try {
					// 获取无参时构造方法
					return c.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 获取项目路径：sd路径＋SD_PATH
	 * @return String
	 */
	public static String getIsmartPath(){
		// Joins the storage root and SD_PATH with a separator on both sides, e.g.
		// "/storage/emulated/0" becomes "/storage/emulated/0/ismart/".
		return getLocalPath()+File.separator+SD_PATH+ File.separator;
	}
	
	/**
	 * 
	 * 获取系统组件接口<br>
	 * Description:
	 * 
	 * @param context
	 * @return
	 * @see
	 */
	public static IColleagueLogic newInstancesIColleagueLogic(Context context) {
		// The context argument is not read. Once cached, the same instance is returned even if the
		// config later hands out a different one.
		if(sColleagueLogic == null){
			sColleagueLogic = TTColleagueConfig.getInstance()
					.getColleagueLogic();
		}
		return sColleagueLogic;
	}
	
	/**
	 * 
	 * 获取BC网络请求<br>
	 * Description:
	 * 
	 * @param context
	 * @return
	 * @see
	 */
	public static IColleagueProxyBC newInstanceColleagueProxyBC(Context context) {
		// Not cached, so each call asks TTColleagueConfig again.
		return TTColleagueConfig.getInstance()
				.getColleagueProxyBC();
	}
	
	/**
	 * Works on a copy of the view's current text and only when that text is already Spannable.
	 * Each "#...#" match in the share info is checked against the share's hash tags, and a
	 * matching one gets a TopicSpanClick span. The view text is replaced only if at least one
	 * match exists. Example: "hi #news# ok" with tag "news" gives start 3 and end 9.
	 */
	public static void handleTopicContent(TextView contextView, ShareNewVo shareNewVo){
		contextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = contextView.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (text instanceof Spannable) {
            String content = shareNewVo.getShareInfo();
            if (!TextUtils.isEmpty(content)) {
            	Pattern pat = Pattern.compile(TOPIC_REGULAT);
            	Matcher mathcer = pat.matcher(content);
            	// Every match is handled in turn. groupCount() is 1 for this pattern, so the inner
            	// loop runs once per match, with i = 0, on the whole "#...#" match.
            	boolean isFind = mathcer.find();
            	if(isFind){
            		do {
            		for(int i=0;i<mathcer.groupCount();i++){
                		String groupContent = mathcer.group(i);
                		for(HashTagVo hashTagVo : shareNewVo.getHashTagVos()){
                			String topicStr = "#"+hashTagVo.getTagName()+"#";
                			// The space-stripped form lets "# news #" match tag "news". In that
                			// case end is start plus 6, so the span covers only part of the
                			// 8-character match.
                			if(groupContent.equals(topicStr) || groupContent.replace(" ", "").equals(topicStr)){
                				// indexOf locates this match's occurrence in the share text. The span
                				// is set on the view's text, so the two are assumed to line up.
                				int start = content.indexOf(groupContent, mathcer.start(i));
                				int end = start + topicStr.length();
                				//防止忽略空格导致end大于总长度而出现异常的情况
                				if(end > style.length()) {
                				    end = style.length();
                                }
                				try {
                					style.setSpan(new TopicSpanClick(contextView.getContext(),hashTagVo.getTagName(),shareNewVo.getSpaceId()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								} catch (Exception e) {
									e.printStackTrace();
								}
                				// Only the first hash tag that matches gets a span for this match.
                				break;
                			}
                		}
                	}
            		} while (mathcer.find());
                	contextView.setText(style);
            	}
            }
        }
	}
	
	public static CustomInputAtView.AtUserModel contactVO2UserVo(ColleagueContactVO colleagueContactVO) {
		CustomInputAtView.AtUserModel userVo = new CustomInputAtView.AtUserModel();
		userVo.setUserName(colleagueContactVO.getUserName());
		userVo.setUserId(colleagueContactVO.getUserId());
		return userVo;
	}
	
	public static List<CustomInputAtView.AtUserModel> contactVO2UserVo(List<ColleagueContactVO> contactVOs){
		// Stays null when the input list is empty, so callers get null rather than an empty list.
		List<CustomInputAtView.AtUserModel> userVos = null;
		for(ColleagueContactVO colleagueContactVO : contactVOs){
			if(userVos == null){
				userVos = new ArrayList<CustomInputAtView.AtUserModel>();
			}
			CustomInputAtView.AtUserModel userVo = new CustomInputAtView.AtUserModel();
			userVo.setUserName(colleagueContactVO.getUserName());
			userVo.setUserId(colleagueContactVO.getUserId());
			userVos.add(userVo);
		}
		return userVos;
	}
	
	/**
	 * 
	 * ColleagueAttachVo转换成CommonAttachment<br>
	 * Description:
	 * 
	 * @param colleagueAttachVo
	 * @return
	 * @see
	 */
	public static CommonAttachmentVo parseToCommonAttachment(
			ColleagueAttachsVo colleagueAttachVo) {
		CommonAttachmentVo commonAttachment = new CommonAttachmentVo();
		commonAttachment.setAttachId(colleagueAttachVo.getAttachsId());
		commonAttachment.setAttachName(colleagueAttachVo.getAttachsName());
		commonAttachment.setAttachSize(colleagueAttachVo.getAttachsLength());
		commonAttachment.setAttachType(colleagueAttachVo.getAttachsType());
		// Every converted attachment is marked as downloadable.
		commonAttachment.setDownload(true);
		return commonAttachment;
	}

	public static List<SpaceVo> changeSpaceProjectVoToSpaceVo(
			List<SpaceProjectVo> dataList) {
		List<SpaceVo>  list=new ArrayList<SpaceVo>();
		for (SpaceProjectVo spaceProjectVo : dataList) {
			SpaceVo spaceVo=new SpaceVo();
			// The project name and id become the space name and id, in input order.
			spaceVo.setSpaceName(spaceProjectVo.getProjectName());
			spaceVo.setSpaceId(spaceProjectVo.getProjectId());
			list.add(spaceVo);
		}
		return list;
	}
	
	/**
	 * 
	 * ImageItemModel的list转换成String的list，存储图片的路径<br>
	 * Description:
	 * 
	 * @param localImageList
	 * @return
	 * @see
	 */
	public static List<String> localImagesToStringList(List<ImageItemModel> localImageList){
		List<String> result = new ArrayList<String>();
		// One path per image, in the same order.
		int size = localImageList.size();
		for (int i = 0; i < size; i++) {
			result.add(localImageList.get(i).getImagePath());
		}
		return result;
	}

	/**
	 * 将Bitmap保存到缓存目录
	 * 
	 * @param context
	 *            调用时的上下文
	 * @param bm
	 *            要保存的图片
	 * @param picName
	 *            图片名称
	 */
	public static void saveBitmapToCache(Context context,
			Bitmap bm,String picName) {
		// Nothing is written when there is no bitmap or no file name.
		if(bm==null||TextUtils.isEmpty(picName)){
			return;
		}
			// The file goes into the app's internal cache directory under picName, and any file
			// already there with that name is deleted first.
			File f = new File(CacheUtils.getInternalStorageCacheDir(context), picName);
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(f);
				// Always JPEG at quality 75, whatever extension picName has. IO errors are printed
				// and swallowed, so the caller gets no failure signal.
				bm.compress(Bitmap.CompressFormat.JPEG, 75, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * 工作圈@动态人员回调<br>
	 * Description:
	 * 
	 * @param data
	 * @param customInputAtView
	 * @see
	 */
	public static void handleSpaceAtUserCallback(Context context,Intent data,CustomInputAtView customInputAtView,EditText editText){
		if (data != null){
			// The extra holds the JSON for a single contact. An empty or missing value leaves the
			// input unchanged.
			String atUserJson = (String) data.getSerializableExtra("INTENT_SPACE_AT_USER_STRING");
			if(!TextUtils.isEmpty(atUserJson)){
				ColleagueContactVO colleagueContactVO = JSON.parseObject(atUserJson, ColleagueContactVO.class);
				CustomInputAtView.AtUserModel userVo = contactVO2UserVo(colleagueContactVO);
				// The current user cannot @ themselves. A toast is shown instead of adding them.
				if(getUserId().equals(userVo.getUserId())){
					Toast.makeText(context,context.getString(R.string.colleague_can_not_select_self), Toast.LENGTH_SHORT).show();
				}else{
					customInputAtView.addAtUserModel(userVo);
					/** 弹出键盘 **/
					SoftKeyboardUtils.showKeyboard(editText, 200);
				}
			}
		}
	}

	/**
	 * 选择联系人返回<br>
	 * Description:
	 * 
	 * @param data
	 * @param customInputAtView
	 * @see
	 */
	public static void handleSelectAtManBack(Context context,Intent data,boolean businessSelf,CustomInputAtView customInputAtView) {
		if (data != null) {
			String choiceContact = (String) data.getSerializableExtra("tt_core_selected_contacts");
			if (!TextUtils.isEmpty(choiceContact)) {
				// The extra holds a JSON array of contacts. An empty array gives a null list from
				// contactVO2UserVo, which the check below skips.
				List<ColleagueContactVO> userList = JsonUtils.jsonStrToList(choiceContact,ColleagueContactVO.class);
				List<CustomInputAtView.AtUserModel> list = contactVO2UserVo(userList);
				if(list != null){
					for(CustomInputAtView.AtUserModel vo : list){
						// With businessSelf true the current user may be added too. Otherwise each
						// self entry shows its own toast and the other contacts are still added.
						if(businessSelf || !getUserId().equals(vo.getUserId())){
							customInputAtView.addAtUserModel(vo);
						}else{
							Toast.makeText(context,context.getString(R.string.colleague_can_not_select_self), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}
	

	
	/**
	 * 选择联系人返回<br>
	 * Description:
	 * 
	 * @param data
	 * @param customInputAtView
	 * @see
	 */
	public static void handleSelectAtManBack(Context context,Intent data,CustomInputAtView customInputAtView) {
		// Same as the full overload with businessSelf false, so selecting oneself is refused.
		handleSelectAtManBack(context,data,false,customInputAtView);
	}	
	
	/**
	 * Builds a top-level comment on a share. The share type is 1 for colleague or department
	 * shares and 2 otherwise. Dialogue type 9 is used here, while sendCommentToComment uses 8.
	 */
	public static ColleagueCommentDialogueVo sendComment(String mContent, boolean isColleagueShare, boolean isDepartmentColleagueShare, 
			String commentShareId , List<String> atUserId,boolean isAnonymous){
		ColleagueCommentDialogueVo item = new ColleagueCommentDialogueVo();
		if(isColleagueShare || isDepartmentColleagueShare){
			item.setShareType(1);
		}else{
			item.setShareType(2);
		}
		item.setDialogueInfo(mContent);
		item.setDialogueType(9);
		item.setTopicId(commentShareId);
		item.setSex(getSex());
		item.setAtUserId(atUserId);
		item.setAnonymous(isAnonymous);
		// Runs after setAtUserId, so an anonymous comment leaves with its @ list cleared.
		handlerAnonymous(item, isAnonymous);
		return item;
	}
	/**
	 * Builds a reply to an existing comment. The replied-to user comes from commentVo's author,
	 * and the reply's parent item id comes from commentVo's topic item id.
	 */
	public static ColleagueCommentDialogueVo sendCommentToComment(String mContent,CommentVo commentVo, boolean isColleagueShare,
			boolean isDepartmentColleagueShare, String commentShareId,
			String commentToCommentId,List<String> atUserId,boolean isAnonymous) {
		ColleagueCommentDialogueVo item = new ColleagueCommentDialogueVo();
		if (isColleagueShare || isDepartmentColleagueShare) {
			item.setShareType(1);
		} else {
			item.setShareType(2);
		}
		ColleagueConverContactsTopicVo converTopicVo=new ColleagueConverContactsTopicVo();
		converTopicVo.setContactsId(commentVo.getCommentUserId());
		converTopicVo.setContactsName(commentVo.getCommentUserName());
		item.setConverTopicVo(converTopicVo);
		item.setDialogueInfo(mContent);
		item.setDialogueType(8);
		item.setTopicId(commentShareId);
		item.setTopicItemId(commentToCommentId);
		item.setTopicItemPid(commentVo.getTopicItemId());
		item.setSex(getSex());
		item.setAtUserId(atUserId);
		item.setAnonymous(isAnonymous);
		handlerAnonymous(item, isAnonymous);
		return item;
	}
	
	public static void joinGroup(Context context,String groupTopicId){
		// A new helper is made for each call, and no state is kept between joins.
		JoinGroupHelper joinGroupHelper = new JoinGroupHelper();
		joinGroupHelper.joinGroup(context, groupTopicId);
	}
	
	public static void uploadFile(Context context,String picPath,String id,final FileUploadProgress fileUploadProgress){
		// The 3 is passed as FileInfo's final argument. Only the finished and error callbacks are
		// forwarded. Progress is dropped, and the upload is never cancelled.
		FileInfo uploadFileResult = new FileInfo(RandomUtils.getRandomId(),id, picPath, 3);
		FileServiceManager.getInstance(context).upLoadFileThread(uploadFileResult,new IProgress() {
			@Override
			public void transferred(String fileId, int progress, String spId) {
			}
			@Override
			public void start(String fileId) {
			}
			@Override
			public void finished(String fileID,FileInfo input) {
				fileUploadProgress.finished(fileID, input);
			}
			@Override
			public boolean isCanceled(String fileId) {
				return false;
			}
			@Override
			public void error(String fileId) {
				fileUploadProgress.error(fileId);
			}
		});
	}
	
	/**
	 * Empties the item's @ list in place when the comment is anonymous and the list passes
	 * ListUtils.isNotNull.
	 */
	private static void handlerAnonymous(ColleagueCommentDialogueVo item,boolean isAnonymous) {
		if (isAnonymous && ListUtils.isNotNull(item.getAtUserId())) {
			item.getAtUserId().clear();
		}
	}
	
	/**
	 * 保存话题
	 * @param selectHash
	 */
	public static void saveHashToNative(List<HashTagVo> selectHash){
		// Nothing is read or written when the selection passes ListUtils.isNull.
		if (!ListUtils.isNull(selectHash)) {
			List<RecentTopicVo> recentList = SharedPreferencesUtils
					.getSharedPreferencesUtils().getObjectList(
							"sp_recent_topic",
							RecentTopicVo.class);
			// One timestamp is shared by all tags in this call, so they sort as equally recent.
			long useTime = System.currentTimeMillis();
			if (recentList == null) {
				// With no stored list yet, every selected tag is added and no cap applies.
				recentList = new ArrayList<RecentTopicVo>();
				for (HashTagVo vo : selectHash) {
					RecentTopicVo recentTopicVo = new RecentTopicVo();
					recentTopicVo.setTopicName(vo.getTagName());
					recentTopicVo.setUseTime(useTime);
					recentList.add(recentTopicVo);
				}
			} else {
				for (HashTagVo hashTagVo : selectHash) {
					boolean isRepeat = false;
					for (RecentTopicVo recentTopicVo : recentList) {
						if (recentTopicVo.getTopicName().equals(
								hashTagVo.getTagName())) {
							isRepeat = true;
							// An already stored topic only has its use time refreshed, so it moves
							// to the front after the sort.
							recentTopicVo.setUseTime(useTime);
							break;
						}
					}
					if (!isRepeat) {
						// Removes the last entry only when the list holds exactly 3. Since the
						// stored list is kept newest first, that is the least recent one. Example:
						// stored [A, B, C] plus new D gives [A, B, D], then [D, A, B] after
						// sorting.
						if (recentList.size() == 3) {
							recentList.remove(recentList.size() - 1);
						}
						RecentTopicVo newVo = new RecentTopicVo();
						newVo.setUseTime(useTime);
						newVo.setTopicName(hashTagVo.getTagName());
						recentList.add(newVo);
					}
				}
			}
			// 根据话题使用时间降序排序,最近使用的在前
			Collections.sort(recentList, new Comparator<RecentTopicVo>() {
				// 降序排序方法
				public int compare(RecentTopicVo o1, RecentTopicVo o2) {
					// Long.compare with the arguments swapped gives the newest first without
					// risking the overflow of subtracting longs.
					return Long.compare(o2.getUseTime(), o1.getUseTime());
				}
			});
			// Saves the whole sorted list under the same key it was read from.
			SharedPreferencesUtils
					.getSharedPreferencesUtils()
					.put("sp_recent_topic", recentList);
		}
	}
	
	/**
	 * 
	 * 判断输入项是否是网址<br>
	 * Description:
	 * 
	 * @param link
	 * @return
	 * @see
	 */
	public static boolean isLinkString(String link){
		if(TextUtils.isEmpty(link)) {
			return false;
		}
		if(link.startsWith("http://") || link.endsWith(".com") || link.endsWith(".cn") || link.endsWith(".org")){
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * 判断内容中是否包含网址<br>
	 * Description:
	 * 
	 * @param content
	 * @return
	 * @see
	 */
	public static boolean isContainLinkString(String content){
		if(TextUtils.isEmpty(content)) {
			return false;
		}
		// Plain substring tests, so any text containing ".com" counts. Text without these markers
		// still counts if it has a phone-like digit run.
		if(content.contains("http://") || content.contains(".com") || content.contains(".cn") 
				|| content.contains(".org") || content.contains("https://") || content.contains(".net")){
			return true;
		}
		return isHasPhoneNum(content);
	}
	
	/**
	 * Scans the trimmed text and collects runs of ASCII digits. The result is true as soon as a
	 * run of 7 to 11 digits ends at a non-digit, or if the final run is that long. Example:
	 * "a12345678b" gives true (run of 8), "123-4567" gives false (runs of 3 and 4), and a 12-digit
	 * run gives false.
	 */
	public static boolean isHasPhoneNum(final String text) {
		boolean result = false;
		if (TextUtils.isEmpty(text)) {
			return result;
		}
		String str = "";
		String trimmedText = text.trim();
		if (trimmedText.length() > 0) {
			for (int i = 0; i < trimmedText.length(); i++) {
				if (trimmedText.charAt(i) >= '0' && trimmedText.charAt(i) <= '9') {
					str = str + trimmedText.charAt(i);
				} else {
					if (str.length() >= 7 && str.length() <= 11) {
						result = true;
						break;
					} else {
						str = "";
					}
				}
			}
			if (str.length() >= 7 && str.length() <= 11) {
				result = true;
			}
		}

		return result;
	}
	
	public static String getShareWebSite(String content){
		String res = null;
		if(!TextUtils.isEmpty(content)){
			int indexHttp = content.lastIndexOf("http://");
			int indexHttps = content.lastIndexOf("https://");
			if(indexHttp>-1){
				res = content.substring(indexHttp);
			}else if(indexHttps>-1){
				res = content.substring(indexHttps);
			}
		}
		return res;
	}
	
	/**
	 * 获取@用户名称列表
	 * 
	 * @param customInputAtView
	 *            输入控件
	 * @return @用户名称集合
	 */
	public static List<String> getAtUserNameList(CustomInputAtView customInputAtView) {

		// Returns null, not an empty list, when the view has no @ list. Otherwise the names keep
		// the view's order.
		List<CustomInputAtView.AtUserModel> atUserList = customInputAtView.getAtUserList();
		List<String> atUserNameList = new ArrayList<String>();

		if (atUserList == null) {
			atUserNameList = null;
		} else {
			for (int i = 0; i < atUserList.size(); i++) {
				atUserNameList.add(atUserList.get(i).getUserName());
			}
		}
		return atUserNameList;
	}
	
	/**
	 * 得到相应类型的图片资源<br>
	 * Description:
	 * 
	 * @param attachType
	 * @return
	 * @see
	 */
	public static int getAttachmentImageRes(String attachType){
		// The comparisons are case-sensitive, so "PDF" or "Docx" fall through to the default icon.
		if(TextUtils.isEmpty(attachType)){
			return R.drawable.colleague_attachment_default;
		}
		if(attachType.equals("docx") || attachType.equals("doc") || attachType.equals("wps") || attachType.equals("wpsx")){
			return R.drawable.colleague_attachment_doc;
		}else if(attachType.equals("ppt") || attachType.equals("pptx")){
			return R.drawable.colleague_attachment_ppt;
		}else if(attachType.equals("pdf")){
			return R.drawable.colleague_attachment_pdf;
		}else if(attachType.equals("xls") || attachType.equals("xlsx")){
			return R.drawable.colleague_attachment_excel;
		}else if(attachType.equals("rar") || attachType.equals("gtar") || attachType.equals("gz") || attachType.equals("tar") || attachType.equals("tgz") || attachType.equals("zip")){
			return R.drawable.colleague_attachment_rar;
		}else if(attachType.equals("mp3")){
			return R.drawable.colleague_attachment_music;
		}
		return R.drawable.colleague_attachment_default;
	}
	
	/**
     * @Description 获取文件大小
     */
    public static long getFileSize(File file) throws Exception{
        long size = 0;
        if(file.exists()){
            // available() serves as the size and is an int, so files past Integer.MAX_VALUE bytes
            // report wrongly. The stream is closed afterwards.
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }else{
            // A missing file is created empty as a side effect, and 0 is returned.
            file.createNewFile();
        }
        return size;
    }
    
	/**
	 * 
	 * 获取“来自某空间”的文字<br>
	 * Description:
	 * 
	 * @param spaceName
	 * @return
	 * @see
	 */
	public static String getSpaceFromText(String spaceName) {
		// The space name is appended as is, after a fixed prefix in a black font tag, with no HTML
		// escaping.
		return "<font color=\"#000000\">\u6765\u81ea </font>"
				+ spaceName;
	}

	/**
	 * 
	 * 获得图片Url<br>
	 * Description:
	 * 
	 * @param context
	 * @param picId
	 * @param sizePic
	 * @return
	 * @see
	 */
	public static String getImageUrl(Context context, String picId,
			String sizePic) {
		// Image server base plus the fixed REST path and picId. The context is not read.
		String picIdUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/getImage/" + picId;
		String picType = "?picType=0";
		// Unknown or null sizePic keeps picType 0. Example: "_small_image" with id "abc" ends in
		// ".../getImage/abc?picType=2".
		if ("_middle_image".equals(sizePic)) {
			picType = "?picType=1";
		} else if ("_small_image".equals(sizePic)) {
			picType = "?picType=2";
		} else if ("_channel_image".equals(sizePic)) {
			picType = "?picType=4";
		} else if("_original_file".equals(sizePic)){
			picType = "?picType=3";
		}

		picIdUrl += picType;
		return picIdUrl;
	}
	
	/**
	 * 
	 * ColleagueAttachsVo的list转换成String的list，存储文件Id<br>
	 * Description:
	 * 
	 * @param ColleagueAttachsVoList
	 * @return
	 * @see
	 */
	public static List<String> attachsToStringList(List<ColleagueAttachsVo> ColleagueAttachsVoList){
		List<String> result = new ArrayList<String>();
		String id;
		// One id per attachment in list order. Null ids are kept.
		for(ColleagueAttachsVo item : ColleagueAttachsVoList){
			id = item.getAttachsId();
			result.add(id);
		}
		return result;
	}
	
	/**
	 * 
	 * 格式化文件大小<br>
	 * Description:
	 * 
	 * @param size
	 * @return
	 * @see
	 */
	public static String formatFileSize(long size){
		String fileSizeString = "";      
		// "#.00" always prints two decimals but drops a leading zero, so 0 gives ".00B", 512 gives
		// "512.00B" and 1536 gives "1.50K".
		DecimalFormat df = new DecimalFormat("#.00");      
		// The thresholds are powers of 1024: 1048576 is 1024², 1073741824 is 1024³.
		if (size < 1024) {      
		    fileSizeString = df.format((double) size) + "B";      
		} else if (size < 1048576) {      
		    fileSizeString = df.format((double) size / 1024) + "K";      
		} else if (size < 1073741824) {      
		    fileSizeString = df.format((double) size / 1048576) + "M";      
		} else {      
		    fileSizeString = df.format((double) size / 1073741824) + "G";      
		}  
		return fileSizeString;
	}
	
	/**
	 * 
	 * 获取投票的JSInterface<br>
	 * Description:
	 * 
	 * @param activity
	 * @return
	 * @see
	 */
	public static VotePluginsJS getVotePluginsJS(Activity activity){
		// A new VotePluginsJS is made for each call.
		return new VotePluginsJS(activity);
	}
	
	public static String getUserId() {
		// The user accessors below read from the TTCoreUserInfo singleton on each call, so they
		// reflect the current login.
		return TTCoreUserInfo.getInstance().getUserId();
	}
	
	public static String getUserName() {
		return TTCoreUserInfo.getInstance().getUserName();
	}
	
	public static String getUserPic() {
		// The head picture URL is built from the logged-in user's picture id, with null as the
		// second argument.
		return LoadImageUtils.getUserHeadPicUrl(ColleagueUtil.getUserPicId(), null);
	}
	
	public static String getUserPicId() {
		return TTCoreUserInfo.getInstance().getLoginUserHeadPicId();
	}
	
	public static int getSex() {
		return TTCoreUserInfo.getInstance().getSex();
	}

}
