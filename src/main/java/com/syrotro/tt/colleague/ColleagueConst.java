/*
 * Constants shared by the colleague screens: intent keys, message-type and reply-type codes, list
 * page sizes, and numeric codes for updates between screens.
 */
package com.syrotro.tt.colleague;

public interface ColleagueConst {
  String ADD_GROUP_PREFIX = "addGroup://";
  String INTENT_ACTION_NAME_EXTERNAL_APP_CALL = "android.intent.action.SEND";
  String INTENT_H5_RETURN_DATA_KEY = "H5_return_data";
  /**
   * Also decides paging: a reply with exactly this many items means another page may exist, so 10
   * items sets hasMore and 9 clears it.
   */
  public int LISTVIEW_MSG_PAGESIZE = 10;
  public int LISTVIEW_NORMAL_PAGESIZE = 10;
  /**
   * OLD_MSG_TYPE and NEW_MSG_TYPE are the first argument to queryShareHistory and select the
   * history query or the new-message query.
   */
  public int OLD_MSG_TYPE = 2;
  public int NEW_MSG_TYPE = 1;
  public int MSG_PRAISE_TYPE = 3;
  public int MSG_REPLY_TYPE = 2;
  public int MSG_COMMENT_TYPE = 1;
  public int SHARE_TYPE_DEPARTMENT = 2;
  String INTENT_SPACE_AT_USER = "INTENT_SPACE_AT_USER_KEY";
  String INTENT_SPACE_AT_USER_STRING = "INTENT_SPACE_AT_USER_STRING";
  int DEPARTMENT_SPACE_OBSERVER = 0;
  int COLLEAGUE_SHARE_DETAIL_PERSONALCENTER_DELETE = 10014;
  int COLLEAGUE_PERSONALCENTER_ADD_COLLECTION = 10015;
  int COLLEAGUE_SHARE_DETAIL_UPDATE = 10013;
  int COLLEAGUE_ATTACHMENT_DOWNLOAD_UPDATE = 10016;
  int COLLEAGUE_SHAREDETAIL_ATTACHMENT_DOWNLOAD_UPDATE = 10017;
  int COLLEAGUE_ADD_DELETE_IMAGE = 10016;

  String COMPRESS_IMAGE_NEED_DELETE = "need_delete";
  int LISTVIEW_DETAIL_NORMAL_PAGESIZE = 20;
  int SHARE_TYPE_COLLEAGUE_CIRCLE=1;

}
