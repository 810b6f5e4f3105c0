/*
 * Static helpers for rendering the chat window. They reshape DialogueVo contents (bracketed image
 * ids, #USER# card markers, @-mentions, simple HTML tags) and decide where an image is loaded
 * from. They also size voice bubbles by duration, and they record voice downloads in
 * DownFileHistoryDB before asking FileServiceManager to fetch them. Several of them mutate the
 * DialogueVo passed in.
 */
package com.syrotro.technologytemplate.message.conversation.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.core.message.file.FileServiceManager;
import com.syrotro.technologytemplate.core.message.file.IProgress;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.conversation.ChatWindowAdapter;
import com.syrotro.technologytemplate.message.dao.downfile.DownFileHistoryDB;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.model.conversation.AffiUsersVo;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatWindowAdapterCommonFunction {

    /**
     * Only a type 0 message qualifies. If its text, after HTML stripping, trimming and newline
     * removal, is exactly one bracketed 24-character lowercase hex id, it becomes type 1 and gets
     * a single attachment. The bracket-free id is both the dialogue info and the attachment id.
     * Anything else is left unchanged.
     */
    public static void textImageToImage(DialogueVo dvo){
        if(dvo.getDialogueType()==0){
            String input=dvo.getDialogueInfo();
            if(input!=null){
                input=Html.fromHtml(input.trim()).toString().replaceAll("\\n","");
                if(isTextImage(input)){
                    input=input.replaceAll("\\[","").replaceAll("\\]","");
                    dvo.setDialogueInfo(input);
                    dvo.setDialogueType(1);
                    AttachsVo avo=new AttachsVo();
                    avo.setAttachsId(input);
                    List<AttachsVo> list=new ArrayList<AttachsVo>();
                    list.add(avo);
                    dvo.setAttachsVo(list);
                }
            }
        }
    }
    public static boolean isTextImage(String str) {
        String matter="^\\[[a-f0-9]{24}\\]$";
        return str.matches(matter);
    }

    /**
     * Returns the text unchanged unless a user id follows a #USER# marker. In that case it renders
     * a type 10 DialogueVo holding that id through vh.showView and returns null, so the caller has
     * no plain text left to show.
     */
    public static String interceptTextTypeMsg(String tx,ChatWindowAdapterViewHolder vh,boolean showLeft) {
        //h5名片Text消息拦截处理
        String newMsg = tx;
        if (!TextUtils.isEmpty(newMsg)) {
            String resultqq = checkBusinessCardText(newMsg);
            if (!TextUtils.isEmpty(resultqq)) {
                DialogueVo newDialogueVo = new DialogueVo();
                newDialogueVo.setDialogueInfo(resultqq);
                newDialogueVo.setDialogueType(10);
                newDialogueVo.setUserId(TTCoreConfigInfo.getInstance().getCICIUserId());
                vh.showView(newDialogueVo, showLeft);
                newMsg = null;
            }
        }
        return newMsg;
    }

    /**
     * Returns everything after the first #USER#: "hi#USER#u42" gives "u42". It returns "" for
     * empty input, for text without the marker, or when nothing follows the marker.
     */
    public static String checkBusinessCardText(String str) {
        //#USER#++userId
        String userid = "";
        if (!TextUtils.isEmpty(str)) {
            int index = str.indexOf("#USER#");
            if (index != -1) {
                userid = str.substring(index + "#USER#".length());
            }
        }
        return userid;
    }

    public static boolean isQuote(String input) {
        if (input != null && input.length() > 0 && input.indexOf("<blockquote>") != -1) {
            return true;
        }
        return false;
    }

    /**
     * Tags are replaced in this order: opening div and br become newlines, while closing div,
     * closing br and both u tags are dropped. "<div>a</div><div>b<br>c</div>" becomes newline, a,
     * newline, b, newline, c. Tags that carry attributes are untouched, and every call logs its
     * input.
     */
    public static String checkHtmlStr(String str) {
        Log.e("checkHtmlStr", "str=" + str);
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("<div>")) {
                str = str.replace("<div>", "\n");
            }

            if (str.contains("</div>")) {
                str = str.replace("</div>", "");
            }

            if (str.contains("<br>")) {
                str = str.replace("<br>", "\n");
            }

            if (str.contains("</br>")) {
                str = str.replace("</br>", "");
            }

            if (str.contains("</u>")) {
                str = str.replace("</u>", "");
            }

            if (str.contains("<u>")) {
                str = str.replace("<u>", "");
            }
        }
        return str;
    }

    public static void setContentBG(Context context, TextView content,boolean showLeft)
    {
        // Both branches apply R.color.black, so the colour does not depend on showLeft.
        if (showLeft) {
            content.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            content.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Shows a placeholder, then loads from the first source found: a temp-dir file named after the
     * attachment name, then the id used as a local path, then the _small_image URL that
     * LoadImageUtils builds for the id. The id comes from the bracket-stripped dialogue info, but
     * the first attachment's id replaces it when there is one.
     */
    public static void showImage(Context context, ImageView imageView, DialogueVo vo,boolean showLeft) {
        imageView.setImageResource(R.drawable.tt_image_loading);
        AttachsVo av = DialogueVo.getFisrtAttachVo(vo);
        String fileId = Html.fromHtml(vo.getDialogueInfo()).toString();
        if(fileId!=null){
            fileId = fileId.replace("[","").replace("]","");
        }
        String loadFileName = null;
        if(av!=null){
            fileId = av.getAttachsId();
            loadFileName = av.getAttachsName();
        }

        File tmpFile = new File(TTMessageConfigInfo.getInstance().getMsgTempDir(context) + File.separator + loadFileName);
        if(tmpFile.exists()){
            PicassoImageLoader.load(context, tmpFile, R.drawable.tt_loading, R.drawable.tt_conversation_picture_fail, imageView);
        }else {
            File tmpFile1 = new File(fileId);
            if(tmpFile1.exists()){
                PicassoImageLoader.load(context, tmpFile1, R.drawable.tt_loading, R.drawable.tt_conversation_picture_fail, imageView);
            }else {
                PicassoImageLoader.load(context, LoadImageUtils.getImageUrl(fileId, "_small_image"), R.drawable.tt_loading, R.drawable.tt_conversation_picture_fail, imageView);
            }
        }

        imageView.setBackgroundResource(0);
    }

    /**
     * Pixel width of a voice bubble: 30dp plus 150dp times time/60, capped at 180dp, with
     * WRAP_CONTENT for time 0 or less. At density 2, time 30 gives 60 + 300*30/60 = 210px, and
     * time 90 gives 510px, which is cut to 360px.
     */
    public static int llRecodeWidth(Context context,int time) {
        int one = DisplayUtils.dip2px(context,30);
        int two = DisplayUtils.dip2px(context,150);
        int recodeWidth = 0;
        if (time <= 0) {
            recodeWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int maxTime = 60;
            recodeWidth = one + ((two * time) / maxTime);

            if (recodeWidth > (two + one)) {
                recodeWidth = two + one;
            }
        }

        return recodeWidth;
    }

    /**
     * Handles server messages only, using the attachment id, or the dialogue info when there is no
     * attachment. A history row for this id and user that has a null type gets the topic item id.
     * In every other case, including a found row whose type is set, a new row is inserted with the
     * dialogue type as text. The download is then requested and reported through pListener.
     */
    public static void downloadRecordIfNeed(Context context,DialogueVo vo,IProgress pListener){
        AttachsVo av = DialogueVo.getFisrtAttachVo(vo);
        String fileId = vo.getDialogueInfo();
        if(av!=null){
            fileId = av.getAttachsId();
        }
        if (vo.isServerData()) {
            String userId = TTCoreUserInfo.getInstance().getUserId();
            AttachsVo attachsVo = DownFileHistoryDB.getInstance(context.getApplicationContext()).findByAttachsId(fileId, userId);
            if(attachsVo != null && attachsVo.getAttachsType() == null){
                attachsVo.setTopicItemId(vo.getTopicItemId());
                DownFileHistoryDB.getInstance(context).update(attachsVo);
            }else{
                AttachsVo saveItem = new AttachsVo();
                saveItem.setAttachsId(fileId);
                saveItem.setTopicItemId(vo.getTopicItemId());
                saveItem.setUserId(TTCoreUserInfo.getInstance().getUserId());
                saveItem.setAttachsType(vo.getDialogueType() + "");
                DownFileHistoryDB.getInstance(context.getApplicationContext()).insert(saveItem);
            }
            FileServiceManager.getInstance(context).downloadRecordIfNeed(fileId,null, pListener);
        }
    }
    
    public static void loadChannelPic(final Context context,final ImageView imageView, final String value,String type) {
        imageView.setImageResource(R.drawable.tt_content_icon_picture);
        String url = LoadImageUtils.getImageUrl(value,"_small_image");
        PicassoImageLoader.load(context, url, imageView);
    }

    /**
     * Builds a new DialogueVo from the listed fields of tem. Fields not listed keep the values of
     * a fresh instance.
     */
    public static DialogueVo cloneDialogueVo(DialogueVo tem){
        DialogueVo vo = new DialogueVo();
        vo.setAttachs(tem.getAttachs());
        vo.setAttachsVo(tem.getAttachsVo());
        vo.setConverTopicVo(tem.getConverTopicVo());
        vo.setCreateDate(tem.getCreateDate());
        vo.setDialogueInfo(tem.getDialogueInfo());
        vo.setDialogueType(tem.getDialogueType());
        vo.setServerData(tem.isServerData());
        vo.setTopicId(tem.getTopicId());
        vo.setTopicItemId(tem.getTopicItemId());
        vo.setUserId(tem.getUserId());
        vo.setUserName(tem.getUserName());
        return vo;
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to 18 by 28 dp
     * first.
     */
    public static void showRecord(Context context,TextView text_record_time,int resId){
        Drawable drawable_Left = context.getResources().getDrawable(resId);
        int iconWidth = DisplayUtils.dip2px(context,18);
        int iconHeight = DisplayUtils.dip2px(context,28);
        drawable_Left.setBounds(0, 0, iconWidth, iconHeight);
        text_record_time.setCompoundDrawables(drawable_Left, null, null, null);
    }

    /**
     * The cast sits outside the try, so res must be an AnimationDrawable. The loop restarts 50 ms
     * later, where stop then start runs it from the first frame, and it is handed to ocdv.open.
     * Errors there are only printed.
     */
    public static void startRecordAnimation(final DialogueVo dialogueVo, final ImageView image, final int res, final ChatWindowAdapter.OnClickDialogueVo ocdv) {
        image.setImageResource(res);
        final AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        animationDrawable.setOneShot(false);
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    animationDrawable.stop();
                    animationDrawable.start();
                    ocdv.open(dialogueVo, animationDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 50);
    }

    public static void checkTaskList(List<DialogueVo> taskList){
        for (DialogueVo vo : taskList){
            if(vo.getDialogueInfo() != null){
                String msg = vo.getDialogueInfo().toString();
                String atMe = vo.getUserName()+":@我";
                if(msg.contains(atMe)){
                    msg = msg.replace(atMe," ");
                    vo.setDialogueInfo(msg);
                }
            }
        }
    }

    public static boolean isLinkString(String input) {
        if(TextUtils.isEmpty(input)){
            return false;
        }else if (input.startsWith("http://") || input.endsWith(".com") || input.endsWith(".cn") || input.endsWith(".org")) {
            return true;
        }
        return false;
    }

    /**
     * Each name gets a leading space, so a non-empty result starts with a space. A null or empty
     * list gives "".
     */
    public static String toUserNameStr(List<AffiUsersVo> users){
        StringBuilder userNames = new StringBuilder();
        if(users != null){
            for (AffiUsersVo user : users) {
                userNames.append(" ").append(user.getUserName());
            }
        }
        return userNames.toString();
    }
}
