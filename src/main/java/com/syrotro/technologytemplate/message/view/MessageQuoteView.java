/*
 * Renders a chat message that may quote an earlier one. setQuoteStr splits the raw dialogue text
 * at the closing blockquote tag into a quoted part and a reply, and pulls the quoted text, author
 * and hidden id out of the p, i and id tags into a MessageQuoteModel. It then hands that model to
 * setQuoteData, which fills the name, quoted content, reply comment and an optional square
 * thumbnail, hiding each view whose value is empty. show stores the DialogueVo so the thumbnail's
 * click handler can later open the full image through the chat window adapter.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.syrotro.mup.expression.data.ExpressionFaceUtils;
import com.syrotro.mup.message.data.ImageTagHandler;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.util.ImageCropSquareTransformation;
import com.syrotro.technologytemplate.message.util.MessageStringUtils;
import com.syrotro.technologytemplate.model.conversation.MessageQuoteModel;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.regex.Pattern;

public class MessageQuoteView extends BaseChatView{
    public static final int TYPE = -11;
	  /**
	   * Markup searched for in the raw dialogue text with indexOf, so only the first occurrence of
	   * each tag is ever used.
	   */
	  public static final String QUOTE_LABEL1 = "<blockquote>";
	  public static final String QUOTE_LABEL2 = "</blockquote>";
	  public static final String P_LABEL1 = "<p>";
	  public static final String P_LABEL2 = "</p>";
	  public static final String ID_LABEL1 = "<id style=\"display:none\">";
	  public static final String ID_LABEL2 = "</id>";
	  public static final String I_LABEL1 = "<i>";
	  public static final String I_LABEL2 = "</i>";

    private ImageView ivDivision;
    private ImageView ivImage;
    private LinearLayout llQuote;
    private TextView tvQuoteName, tvQuoteContent, tvQuoteComment;

    private DialogueVo mDialogueVo;
    /**
     * Crops quoted thumbnails to a square; the constructor configures it with the value 100 before
     * any image is loaded.
     */
    private ImageCropSquareTransformation  imageTransformation =  new ImageCropSquareTransformation();

    private MessageQuoteModel mMessageQuoteModel;

    public MessageQuoteView(Context context) {
        super(context);
        imageTransformation.setImageCropSquareParam(context, 100);
        initView();
    }

    @Override
    public void show(DialogueVo dialogueVo, boolean isLeft) {
        // Kept only for the thumbnail click handler, which needs the attachment or raw text of the
        // message currently shown.
        mDialogueVo = dialogueVo;
        setQuoteStr(dialogueVo.getDialogueInfo(), isLeft);
    }
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_message_quote_view, this);

        ivDivision = (ImageView) view.findViewById(R.id.iv_division);
        ivImage = (ImageView) view.findViewById(R.id.iv_image);
        tvQuoteName = (TextView) view.findViewById(R.id.tv_quote_name);
        tvQuoteContent = (TextView) view.findViewById(R.id.tv_quote_content);
        tvQuoteComment = (TextView) view.findViewById(R.id.tv_comment);
        llQuote=(LinearLayout)view.findViewById(R.id.ll_quote);
        // Needed so the link spans built in setQuoteData respond to taps.
        tvQuoteContent.setMovementMethod(LinkMovementMethod.getInstance());
        ivImage.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Prefers the first attachment's id; without an attachment the whole dialogue text
                // is passed on as the file id.
                AttachsVo av=DialogueVo.getFisrtAttachVo(mDialogueVo);
                String fileId = mDialogueVo.getDialogueInfo();
                if (av != null) {
                	fileId = av.getAttachsId();
                }
                getChatWindowAdapter().showBigImage(fileId);
            }
        });
    }
    /**
     * Example: "<blockquote><i>引用：user1</i><p>hello</p></blockquote>nice" gives comment "nice",
     * content "hello" and name "user1". Without a closing blockquote tag the whole text becomes
     * the comment, and the model has no name, content or image.
     */
    public void setQuoteStr(String dialogStr, boolean isLeft) {
    	
    	//start 判断是否为引用
    	MessageQuoteModel messageQuoteModel = new MessageQuoteModel();
		int index1 = dialogStr.indexOf(QUOTE_LABEL2);
		if (index1 < 0) {
			messageQuoteModel.setComment(dialogStr);
		} else {
			// The quoted part keeps the opening blockquote tag, which is harmless because only the
			// inner p, i and id tags are searched in it.
			String quoteStr = dialogStr.substring(0, index1);
			messageQuoteModel.setComment(dialogStr.substring(index1
					+ QUOTE_LABEL2.length()));
			
			int pStart = quoteStr.indexOf(P_LABEL1);
			int pEnd = quoteStr.indexOf(P_LABEL2);
			// pEnd > pStart also rejects a closing tag placed before the opening one; with no
			// valid pair the content stays unset and its view is hidden later.
			if (pStart != -1 && pEnd > pStart) {
				// fileId,文件格式
				String pStr = quoteStr.substring(pStart + P_LABEL1.length(),
						pEnd);
				// A paragraph holding only a bracketed 24-character lowercase hex id, such as
				// [0123456789abcdef01234567], counts as a quoted image: the brackets are stripped
				// to get the file id, and the content becomes a fixed placeholder label.
				Pattern pattern = Pattern.compile("^\\[[a-f0-9]{24}\\]$");
				if (pattern.matcher(pStr.trim()).matches()) {
					String fileId = pStr.trim().replace("[", "").replace("]", "");
					messageQuoteModel.setImageId(fileId);
					messageQuoteModel.setContent("图片");
				} else {
					messageQuoteModel.setContent(pStr);
				}
			}
			int iStart = quoteStr.indexOf(I_LABEL1);
			int iEnd = quoteStr.indexOf(I_LABEL2);
			if (iStart != -1 && iEnd > iStart) {
				String authorStr = quoteStr.substring(iStart + I_LABEL1.length(),
						iEnd);
				// Splits on the full-width colon and keeps only the second piece, so "a：b：c"
				// yields "b"; text without that colon is used whole as the name.
				String[] str = authorStr.split("：");
				if (str.length > 1) {
					messageQuoteModel.setName(str[1]);
				} else {
					messageQuoteModel.setName(authorStr);
				}
			}
			int idStart = quoteStr.indexOf(ID_LABEL1);
			int idEnd = quoteStr.indexOf(ID_LABEL2);
			if (idStart != -1 && idEnd > idStart) {
				messageQuoteModel.setTopicItemId(quoteStr.substring(idStart + ID_LABEL1.length(),
						idEnd));
			}
		
		}

		 //结束 判断是否为引用
		 setQuoteData( messageQuoteModel , isLeft);
    }
    
    /**
     * Also callable directly with a ready model. A null model leaves every view and the stored
     * model unchanged, and isLeft only chooses the divider drawable.
     */
    public void setQuoteData(MessageQuoteModel messageQuoteModel, boolean isLeft) {
        if (messageQuoteModel!=null) {
            mMessageQuoteModel=messageQuoteModel;
            if (isLeft) {
                ivDivision.setBackgroundResource(R.drawable.tt_message_quote2);
            } else {
                ivDivision.setBackgroundResource(R.drawable.tt_message_quote1);
            }
            // Brackets are stripped here too, so a model built elsewhere with a bracketed id still
            // works. The small-image URL is loaded through Picasso with loading and failure
            // placeholders.
            if(messageQuoteModel.getImageId()!=null&&messageQuoteModel.getImageId().length() > 0){
                ivImage.setVisibility(View.VISIBLE);
                String fileid=messageQuoteModel.getImageId();
                fileid=fileid.replace("[", "");
                fileid=fileid.replace("]", "");
                PicassoImageLoader.load(getContext(), LoadImageUtils.getImageUrl(fileid, "_small_image"),  R.drawable.tt_loading, R.drawable.tt_conversation_picture_fail,imageTransformation,ivImage);
            } else {
                ivImage.setVisibility(View.GONE);
            }
            if (messageQuoteModel.getName() != null && messageQuoteModel.getName().length() > 0) {
                String name = messageQuoteModel.getName();
                // A name already carrying the forwarded marker is shown with only a dash prefix;
                // any other name also gets the quote label.
                if (name.contains("转发来自")) {
                    tvQuoteName.setText("― " + name);
                } else {
                    tvQuoteName.setText("― 引用：" + name);
                }
                tvQuoteName.setVisibility(View.VISIBLE);
            } else {
                tvQuoteName.setText("");
                tvQuoteName.setVisibility(View.GONE);
            }
            if (messageQuoteModel.getContent() != null && messageQuoteModel.getContent().length() > 0) {
                String contentStr = messageQuoteModel.getContent();
                // The content is formatted, converted to images and text, then hyperlinked; an
                // image inside it opens the big-image view with its thumb id when clicked.
                contentStr = ExpressionFaceUtils.formatChatWindowHtml(contentStr);
                Spanned spanned = MessageStringUtils.hyperlinks(ExpressionFaceUtils.textToImageAndText(contentStr,
                                0, null, getContext().getApplicationContext(), new ImageTagHandler.OnClickImageListener() {

                                    @Override
                                    public void onClick(String thumbId) {
                                        getChatWindowAdapter().showBigImage(thumbId);

                                    }
                                }, (Transformation) null), null);
 
                tvQuoteContent.setText(spanned);
                tvQuoteContent.setVisibility(View.VISIBLE);
            } else {
                tvQuoteContent.setText("");
                tvQuoteContent.setVisibility(View.GONE);
            }
            String commentStr=messageQuoteModel.getComment();
            if (commentStr != null && commentStr.length() > 0) {
                // The comment goes through the same chain, using the four-argument overload with
                // no click listener passed.
                Spanned spanned = MessageStringUtils.hyperlinks(ExpressionFaceUtils
                                .textToImageAndText(ExpressionFaceUtils.formatChatWindowHtml(commentStr), 0, null, getContext()
                                                .getApplicationContext()), null);
                // The check uses the raw comment: text ending in "</blockquote><br>" leaves a
                // comment of just "<br>", which is hidden rather than shown as an empty line.
                if (commentStr.equals("<br>") || commentStr.equals("</span>") || commentStr.equals("<br></span>")) {
                    tvQuoteComment.setText("");
                    tvQuoteComment.setVisibility(View.GONE);
                } else {
                    tvQuoteComment.setText(spanned);
                    tvQuoteComment.setVisibility(View.VISIBLE);
                }
            
            } else {
                tvQuoteComment.setText("");
                tvQuoteComment.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Null until setQuoteData has received a non-null model; afterwards it is the most recent such
     * model.
     */
    public MessageQuoteModel getMessageQuoteModel() {
        return mMessageQuoteModel;
    }

}
