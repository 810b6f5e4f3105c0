/*
 * Turns chat text that holds bracketed face codes, bracketed 24-character image ids and line
 * breaks into HTML, then into Spanned text through Html.fromHtml, with drawables supplied by one
 * of three shared static image getters. Short sources are looked up in ExpressionData and loaded
 * from assets by ExpressionLoader. Longer sources are fetched as remote images with
 * ExtendedPicasso; a loading drawable is shown until an asynchronous load succeeds and the
 * registered LoadImageCallBack lets the caller render again. Every render method sets the getter's
 * context just before parsing, and a getter's transformation stays until textToImageAndText or
 * clearTransformation changes it. Other methods return plain strings: chat previews and emoticon
 * download URLs.
 */
package com.syrotro.mup.expression.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.ExtendedPicasso;
import com.squareup.picasso.ExtendedRequestCreator;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.syrotro.mup.expression.ExpressionManager;
import com.syrotro.mup.expression.R;
import com.syrotro.mup.expression.utils.ExpressionLoader;
import com.syrotro.mup.expression.vo.ExpressionItemInfo;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;
import com.syrotro.mup.message.data.ImageTagHandler;
import com.syrotro.mup.utils.DisplayUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionFaceUtils {

    /**
     * "\r\n" is tried first, so a Windows line ending becomes a single <br/> rather than two.
     */
    private static final String SOURCE_ENTER = "(\r\n|\r|\n|\n\r)";
    private static final String ENTER_HTML = "<br/>";

    /**
     * Matches "[qq-12]" or "[35]"; group 1 ("qq-12", "35") becomes the img src, so the getters
     * receive the bare code. The longest code is 6 + 1 + 5 = 12 characters, which is why the
     * getters treat any source under 20 characters as a local face.
     */
    private static final String SOURCE_FACE = "\\[((\\w{1,6}-)?\\d{1,5})\\]";
    private static final String FACE_HTML = "<img src=\"$1\" >";

    /**
     * Exactly 24 word characters between brackets. IMAGE_HTML adds a break after the image, and
     * since 24 is not under 20 the getters treat the source as remote.
     */
    private static final String SOURCE_IMAGE = "\\[(\\w{24})\\]";
    private static final String IMAGE_HTML = "<img src=\"$1\" ><br/>";

    /**
     * The match is greedy and runs to the last '>' in the string, so "<img src=a>x<img src=b>"
     * collapses into one FORMAT_IMAGE.
     */
    private static final String SOURCE_HTML_IMAGE = "<img src=(\\W|\\w)*>";// 删除非符合的图片正则

    /**
     * Plain-text placeholders that stand in for pictures in previews.
     */
    private static final String FORMAT_FACE = "[表情]";
    private static final String FORMAT_IMAGE = "[图片]";

    /**
     * The lazy match stops at the first '>'. Tags whose name starts with "br", including "<br/>",
     * survive, while img tags are removed as well.
     */
    private static final String SOURCE_LABEL = "<(?!br).*?>";// 删除非符合正则;举例:[<a href>dd]可以遂滤[dd],[d<a href>d]可以遂滤[dd];就是[]之间的<>替换掉,不替换br标签

    public static final String TEXT_A_CLICK = "aclick";

    /**
     * One static listener shared by all getters. The onSuccess of any asynchronous remote load
     * calls it, so the caller can rebuild the Spanned once the bitmap is available.
     */
    private static LoadImageCallBack mLoadImageCallBack;

    public interface LoadImageCallBack {
        public void loadImageCallBack();
    }

    public static void setImageCallBack(LoadImageCallBack loadImageCallBack) {
        mLoadImageCallBack = loadImageCallBack;
    }

    /**
     * Drops the listener reference. Loads that finish afterwards only clear their temporary
     * ImageView.
     */
    public static void clearObject() {
        mLoadImageCallBack = null;
    }

    private static int sImageWidth = 0;
    private static int sImageHeight = 0;

    /**
     * All rendering members are static. The context argument is ignored.
     */
    private ExpressionFaceUtils(Context context) {
    }

    /**
     * Face markers and 24-character ids become img tags resolved by faceGetter. The fixed 120 x
     * 120 size is stored in the static fields, and no tag handler is passed.
     */
    public static Spanned textToFace(String content, Context context) {
        String explainedIn = ExpressionFaceUtils.getExplainedIn(content);
        sImageWidth = 120;
        sImageHeight = 120;
        ExpressionFaceUtils.faceGetter.setContext(context);
        return Html.fromHtml(explainedIn, ExpressionFaceUtils.faceGetter, null);
    }

    public static Spanned textToImageAndText(String content, int expressionType, String expressionFolder, Context context, ImageTagHandler.OnClickImageListener listener) {
        return textToImageAndText(content, expressionType, expressionFolder, context, listener, null);
    }

    /**
     * expressionType 0 means an ordinary message. A nonzero type with text is parsed like a normal
     * message, and a nonzero type with no text becomes one sticker built from expressionFolder. In
     * every branch the result goes through bigFaceGetter with a click-aware ImageTagHandler.
     */
    public static Spanned textToImageAndText(String content, int expressionType, String expressionFolder, Context context, ImageTagHandler.OnClickImageListener listener, Transformation imageTransformation) {
        if (expressionType == 0) {
            // getMoreImage is skipped for null or empty content. getExplainedIn then maps null to
            // "", so the indexOf below never sees null.
            if (!TextUtils.isEmpty(content)) {
                content = ExpressionFaceUtils.getMoreImage(content);
            }
            content = ExpressionFaceUtils.getExplainedIn(content);
            sImageWidth = 0;
        } else if (!TextUtils.isEmpty(content)) {
            content = ExpressionFaceUtils.getExplainedIn(content);
            sImageWidth = 0;
        } else {
            // Reached only when content is null or empty. getFaceUrl then builds the img tag from
            // the folder alone.
            content = ExpressionFaceUtils.getFaceUrl(content, expressionType, expressionFolder);
            sImageWidth = 280;
        }
        int index = content.indexOf("<img src=");
        String s;
        // When text comes before the first image, a "<br>" is inserted so the image starts on its
        // own line. For example, "hi<img src=...>" becomes "hi<br><img src=...>". An index of 0 or
        // -1 leaves the string unchanged.
        if (index > 0) {
            s = content.substring(0, index) + "<br>" + content.substring(index);
        } else {
            s = content;
        }
        // The shared getter is set up immediately before parsing. The shorter overloads pass a
        // null transformation, which clears any transformation set earlier.
        ExpressionFaceUtils.bigFaceGetter.setContext(context);
        ExpressionFaceUtils.bigFaceGetter.setType(expressionType);
        ExpressionFaceUtils.bigFaceGetter.setTransformation(imageTransformation);
        Spanned sd = Html.fromHtml(s, ExpressionFaceUtils.bigFaceGetter, new ImageTagHandler(listener));
        return sd;
    }

    public static Spanned textToImageAndText(String content, int expressionType, String expressionFolder, Context context) {
        return textToImageAndText(content, expressionType, expressionFolder, context, null, null);
    }

    public static Spanned textToImageAndText(String content, int expressionType, String expressionFolder, Context context, Transformation imageTransformation) {
        return textToImageAndText(content, expressionType, expressionFolder, context, null, imageTransformation);
    }

    /**
     * Uses the same three branches as textToImageAndText, but without getMoreImage or the inserted
     * break. The transformation is left untouched, so whatever was last set on bigFaceGetter still
     * applies.
     */
    public static Spanned textToBigFace(String content, int expressionType, String expressionFolder, Context context) {
        if (expressionType == 0) {
            content = ExpressionFaceUtils.getExplainedIn(content);
            sImageWidth = 0;
        } else if (!TextUtils.isEmpty(content)) {
            content = ExpressionFaceUtils.getExplainedIn(content);
            sImageWidth = 0;
        } else {
            content = ExpressionFaceUtils.getFaceUrl(content, expressionType, expressionFolder);
            sImageWidth = 280;
        }
        ExpressionFaceUtils.bigFaceGetter.setContext(context);
        ExpressionFaceUtils.bigFaceGetter.setType(expressionType);
        return Html.fromHtml(content, ExpressionFaceUtils.bigFaceGetter, null);
    }

    /**
     * Same as the two-argument textToFace, but the caller supplies the size kept in the static
     * fields.
     */
    public static Spanned textToFace(String content, int imageWidth, int imageHeight, Context context) {
        String explainedIn = ExpressionFaceUtils.getExplainedIn(content);
        sImageWidth = imageWidth;
        sImageHeight = imageHeight;
        ExpressionFaceUtils.faceGetter.setContext(context);
        return Html.fromHtml(explainedIn, ExpressionFaceUtils.faceGetter, null);
    }

    public static Spanned formatHtml(String content, Context context) {
        Spanned spanned = null;
        if (content != null) {
            // Existing img tags are replaced first. If they were not, the greedy SOURCE_HTML_IMAGE
            // would also swallow the face img tags created by the next step. Face codes become
            // pictures and 24-character ids become the FORMAT_IMAGE text.
            String s = content.replaceAll(SOURCE_HTML_IMAGE, FORMAT_IMAGE).replaceAll(SOURCE_FACE, FACE_HTML).replaceAll(SOURCE_IMAGE, FORMAT_IMAGE).replaceAll(SOURCE_ENTER, ENTER_HTML);

            ExpressionFaceUtils.faceGetter.setContext(context);
            spanned = Html.fromHtml(s, ExpressionFaceUtils.faceGetter, null);
        }
        return spanned;
    }

    public static Spanned formatPullHtml(String content, Context context) {
        Spanned spanned = null;
        if (content != null) {
            // Faces become FORMAT_FACE text here, so faceGetter only handles img tags already
            // present in the content. Null content returns null.
            String s = content.replaceAll(SOURCE_FACE, FORMAT_FACE).replaceAll(SOURCE_IMAGE, FORMAT_IMAGE).replaceAll(SOURCE_ENTER, ENTER_HTML);
            ExpressionFaceUtils.faceGetter.setContext(context);
            spanned = Html.fromHtml(s, ExpressionFaceUtils.faceGetter, null);
        }
        return spanned;
    }

    public static String formatChatWindowHtml(String content) {
        if (content == null) {
            return null;
        } else {
            // Tags are stripped before face markers become img tags, otherwise the new tags would
            // be removed too. Example: "a<b>[qq-3]</b>\n" becomes "a<img src=\"qq-3\" ><br/>". The
            // result is a raw HTML string, not parsed.
            return content.replaceAll(SOURCE_LABEL, "").replaceAll(SOURCE_FACE, FACE_HTML).replaceAll(SOURCE_ENTER, ENTER_HTML);
        }
    }

    /**
     * 消息主页的html字符串 转换
     */
    public static Spanned formatMsgMainHtml(String content, Context context) {
        if (content == null) {
            return null;
        } else {
            // Decodes the incoming HTML to plain text, dropping its tags and resolving entities,
            // before the face markers are handled.
            String htmlcontent = Html.fromHtml(content).toString();
            Spanned spn = formatContent(htmlcontent, context);
            return spn;
        }
    }

    public static Spanned formatContent(String content, Context context) {
        Spanned spanned = null;
        if (content != null) {
            Pattern pattern = Pattern.compile(SOURCE_FACE);
            Matcher matcher = pattern.matcher(content);
            StringBuffer sbf = new StringBuffer();
            // Each face marker is looked up on its own. When it resolves, that marker is replaced
            // by its own name.
            while (matcher.find()) {
                // The brackets are dropped and the code is split on "-", so "ab-12" gives ["ab",
                // "12"] and "35" gives ["35"].
                String str = matcher.group(0);
                str = str.replace("[", "");
                str = str.replace("]", "");
                String[] tmps = str.split("-");
                // The "qq" prefix is excluded here, so "qq-5" falls through to the next branch and
                // is looked up as the whole string "qq-5".
                if (tmps.length > 1 && (!tmps[0].equals("qq"))) {
                    ExpressionItemInfo expressionItemInfo = ExpressionData.getInstance().getExpressionItemInfo(tmps[0], tmps[1]);
                    if (expressionItemInfo != null) {
                        matcher.appendReplacement(sbf, Matcher.quoteReplacement("[" + expressionItemInfo.getName() + "]"));
                    }
                } else if (tmps.length >= 1) {
                    ExpressionItemInfo eii = ExpressionData.getInstance().getExpressionItemInfo(str);
                    ExpressionTypeInfo eti = ExpressionData.getInstance().getExpressionTypeInfo(eii);
                    // A marker without a prefix becomes a name only when its type has a row sum of
                    // 8. A marker that is not replaced is copied unchanged by the next
                    // appendReplacement or by appendTail.
                    if (eti != null && eti.getRowSum() == 8) {
                        matcher.appendReplacement(sbf, Matcher.quoteReplacement("[" + eii.getName() + "]"));
                    }
                }
            }
            matcher.appendTail(sbf);
            content = sbf.toString();
            // Markers still in face form become img tags for msgMainFaceGetter, and 24-character
            // ids become the FORMAT_IMAGE text. A name inserted above stays as text unless it
            // happens to fit SOURCE_FACE.
            content = content.replaceAll(SOURCE_FACE, FACE_HTML).replaceAll(SOURCE_IMAGE, FORMAT_IMAGE).replaceAll(SOURCE_ENTER, ENTER_HTML);
            ExpressionFaceUtils.msgMainFaceGetter.setContext(context);
            spanned = Html.fromHtml(content, ExpressionFaceUtils.msgMainFaceGetter, null);
        }
        return spanned;
    }

    /**
     * Base type for the three getters. It holds the context and transformation set by the render
     * methods. Its own getDrawable returns null, so a getter that does not override it shows no
     * image.
     */
    static class MyImageGetter implements Html.ImageGetter {
        Context context;
        boolean isSmail;
        Transformation imageTransformation;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setType(int type) {
        }

        public void setTransformation(Transformation transformation) {
            this.imageTransformation = transformation;
        }

        @Override
        public Drawable getDrawable(String source) {
            return null;
        }
    }

    /**
     * Getter for large faces and message images. Sources under 20 characters are loaded as local
     * faces. Longer sources are fetched remotely and shown 1.5 times larger than in faceGetter.
     */
    static MyImageGetter bigFaceGetter = new MyImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable d = null;
            Bitmap bit = null;
            if (!TextUtils.isEmpty(source)) {
                if (source.length() < 20) {
                    String[] tmps = source.split("-");
                    ExpressionItemInfo eii = null;
                    ExpressionTypeInfo eti = null;
                    // With a prefix, such as "ab-12", the prefix serves both as the type key and
                    // as the asset type.
                    if (tmps.length > 1) {
                        eti = ExpressionData.getInstance().getExpressionTypeInfo(tmps[0]);
                        eii = ExpressionData.getInstance().getExpressionItemInfo(tmps[0], tmps[1]);
                        d = ExpressionLoader.loaderAssetManagerPngPhizFace(this.context, tmps[0], eii);
                    } else {
                        // Without a prefix, the item is looked up by the whole code and its type
                        // is derived from the item. An unknown type gives an empty type string.
                        eii = ExpressionData.getInstance().getExpressionItemInfo(source);
                        eti = ExpressionData.getInstance().getExpressionTypeInfo(eii);
                        String type = "";
                        if (eti != null) {
                            type = eti.getType();
                        }
                        d = ExpressionLoader.loaderAssetManagerPngPhizFace(this.context, type, eii);
                    }
                    // Each side is clamped on its own to 80–160 dp, so the aspect ratio is not
                    // kept. For example, at density 2 an intrinsic size of 100 x 400 px becomes
                    // 160 x 320 px. A null drawable is returned unsized.
                    if (d != null) {
                        int intrinsicWidth = d.getIntrinsicWidth();
                        int intrinsicHeight = d.getIntrinsicHeight();
                        int maxWidth = DisplayUtils.dip2px(this.context, 160);
                        int minWidth = DisplayUtils.dip2px(this.context, 80);
                        if (intrinsicWidth > maxWidth) {
                            intrinsicWidth = maxWidth;
                        }
                        if (intrinsicHeight > maxWidth) {
                            intrinsicHeight = maxWidth;
                        }
                        if (intrinsicWidth < minWidth) {
                            intrinsicWidth = minWidth;
                        }
                        if (intrinsicHeight < minWidth) {
                            intrinsicHeight = minWidth;
                        }
                        // Types with a row sum of 21 ignore the clamp and are drawn as a fixed 20
                        // dp square.
                        if (eti != null && eti.getRowSum() == 21) {
                            int w = DisplayUtils.dip2px(this.context, 20);
                            d.setBounds(0, 0, w, w);
                        } else {
                            d.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                        }
                    }
                } else {
                    String path = ExpressionManager.getInstance().getDownloadExpressionPath();
                    String url = source;
                    if (path != null) {
                        // A source that starts with the download path is reduced to its bare id.
                        // If the id is exactly 24 characters, the URL is rebuilt as server + path
                        // + id + "?picType=2". Any other source is loaded as given.
                        url = source.replace(path, "");
                    }
                    if (url.length() == 24) {
                        url = ExpressionManager.getInstance().getDownloadExpressionServer() + path + url + "?picType=2";
                    }
                    // getBitmap is called synchronously, inside the parse. Any exception is
                    // ignored and leaves bit null, which selects the placeholder branch.
                    try {
                        RequestCreator rc = ExtendedPicasso.with(context).load(url);
                        if (rc instanceof ExtendedRequestCreator) {
                            if (this.imageTransformation != null) {
                                bit = ((ExtendedRequestCreator) ((ExtendedRequestCreator) rc).transform(this.imageTransformation)).getBitmap();
                            } else {
                                bit = ((ExtendedRequestCreator) rc).getBitmap();
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (bit != null) {
                        d = new BitmapDrawable(bit);
                        // Fits the bitmap into a 100 dp square while keeping its ratio. At density
                        // 2 (200 px), a 400 x 100 bitmap scales by 0.5 to 200 x 50. The height
                        // check then leaves it as is.
                        float maxWidth = DisplayUtils.dip2px(this.context, 100);
                        float maxHeight = DisplayUtils.dip2px(this.context, 100);
                        float salce = 1;
                        float width = bit.getWidth();
                        float height = bit.getHeight();
                        if (maxWidth < width) {
                            salce = maxWidth / width;
                            width = maxWidth;
                            height = salce * height;
                        }
                        if (maxHeight < height) {
                            salce = maxHeight / height;
                            height = maxHeight;
                            width = salce * width;
                        }
                        // This getter enlarges the fitted size by 1.5, so the 200 x 50 example is
                        // drawn at 300 x 75.
                        width *= 1.5f;
                        height *= 1.5f;
                        d.setBounds(0, 0, (int) width, (int) height);
                    } else {
                        // Until the bitmap arrives, a 60 dp square loading drawable fills its
                        // place in the text.
                        d = context.getResources().getDrawable(R.drawable.tt_loading);
                        int width = DisplayUtils.dip2px(this.context, 60);
                        d.setBounds(0, 0, width, width);
                        // A temporary ImageView serves as the Picasso target so that the
                        // asynchronous load can complete. Only the callback's side effect matters.
                        final ImageView iv = new ImageView(context);
                        Callback callback = new Callback() {
                            @Override
                            public void onSuccess() {
                                if (mLoadImageCallBack != null) {
                                    mLoadImageCallBack.loadImageCallBack();//回调重新刷新数据
                                }
                                // Runs after the listener, releasing the view's bitmap.
                                iv.setImageBitmap(null);
                            }

                            @Override
                            public void onError() {
                                Log.e("a", "a");
                            }
                        };
                        if (this.imageTransformation != null)
                            ExtendedPicasso.with(context).load(url).transform(this.imageTransformation).into(iv, callback);
                        else
                            ExtendedPicasso.with(context).load(url).into(iv, callback);
                    }
                }
            }
            return d;
        }
    };

    /**
     * Message-list getter. It handles only local faces, clamped to 70–160 dp. Sources of 20
     * characters or more get no drawable.
     */
    static MyImageGetter msgMainFaceGetter = new MyImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable d = null;
            if (!TextUtils.isEmpty(source)) {
                if (source.length() < 20) {
                    String[] tmps = source.split("-");
                    ExpressionItemInfo eii = null;
                    ExpressionTypeInfo eti = null;
                    if (tmps.length > 1) {
                        eti = ExpressionData.getInstance().getExpressionTypeInfo(tmps[0]);
                        eii = ExpressionData.getInstance().getExpressionItemInfo(tmps[0], tmps[1]);
                        d = ExpressionLoader.loaderAssetManagerPngPhizFace(this.context, tmps[0], eii);
                    } else {
                        eii = ExpressionData.getInstance().getExpressionItemInfo(source);
                        eti = ExpressionData.getInstance().getExpressionTypeInfo(eii);
                        String type = "";
                        if (eti != null) {
                            type = eti.getType();
                        }
                        d = ExpressionLoader.loaderAssetManagerPngPhizFace(this.context, type, eii);
                    }
                    if (d != null) {
                        int intrinsicWidth = d.getIntrinsicWidth();
                        int intrinsicHeight = d.getIntrinsicHeight();
                        int maxWidth = DisplayUtils.dip2px(this.context, 160);
                        int minWidth = DisplayUtils.dip2px(this.context, 70);
                        if (intrinsicWidth > maxWidth) {
                            intrinsicWidth = maxWidth;
                        }
                        if (intrinsicHeight > maxWidth) {
                            intrinsicHeight = maxWidth;
                        }
                        if (intrinsicWidth < minWidth) {
                            intrinsicWidth = minWidth;
                        }
                        if (intrinsicHeight < minWidth) {
                            intrinsicHeight = minWidth;
                        }
                        if (eti != null && eti.getRowSum() == 21) {
                            int w = DisplayUtils.dip2px(this.context, 20);
                            d.setBounds(0, 0, w, w);
                        } else {
                            d.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                        }
                    }
                }
            }
            return d;
        }
    };

    /**
     * Same as bigFaceGetter, except that the local minimum is 70 dp and remote images keep their
     * fitted size, with no 1.5 enlargement.
     */
    static MyImageGetter faceGetter = new MyImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable d = null;
            Bitmap bit = null;
            if (!TextUtils.isEmpty(source)) {
                if (source.length() < 20) {
                    String[] tmps = source.split("-");
                    ExpressionItemInfo eii = null;
                    ExpressionTypeInfo eti = null;
                    if (tmps.length > 1) {
                        eti = ExpressionData.getInstance().getExpressionTypeInfo(tmps[0]);
                        eii = ExpressionData.getInstance().getExpressionItemInfo(tmps[0], tmps[1]);
                        d = ExpressionLoader.loaderAssetManagerPngPhizFace(this.context, tmps[0], eii);
                    } else {
                        eii = ExpressionData.getInstance().getExpressionItemInfo(source);
                        eti = ExpressionData.getInstance().getExpressionTypeInfo(eii);
                        String type = "";
                        if (eti != null) {
                            type = eti.getType();
                        }
                        d = ExpressionLoader.loaderAssetManagerPngPhizFace(this.context, type, eii);
                    }
                    if (d != null) {
                        int intrinsicWidth = d.getIntrinsicWidth();
                        int intrinsicHeight = d.getIntrinsicHeight();
                        int maxWidth = DisplayUtils.dip2px(this.context, 160);
                        int minWidth = DisplayUtils.dip2px(this.context, 70);
                        if (intrinsicWidth > maxWidth) {
                            intrinsicWidth = maxWidth;
                        }
                        if (intrinsicHeight > maxWidth) {
                            intrinsicHeight = maxWidth;
                        }
                        if (intrinsicWidth < minWidth) {
                            intrinsicWidth = minWidth;
                        }
                        if (intrinsicHeight < minWidth) {
                            intrinsicHeight = minWidth;
                        }
                        if (eti != null && eti.getRowSum() == 21) {
                            int w = DisplayUtils.dip2px(this.context, 20);
                            d.setBounds(0, 0, w, w);
                        } else {
                            d.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                        }
                    }
                } else {
                    String path = ExpressionManager.getInstance().getDownloadExpressionPath();
                    String url = source;
                    if (path != null) {
                        url = source.replace(path, "");
                    }

                    if (url.length() == 24) {
                        url = ExpressionManager.getInstance().getDownloadExpressionServer() + path + url + "?picType=2";
                    }

                    try {
                        RequestCreator rc = ExtendedPicasso.with(context).load(url);
                        if (rc instanceof ExtendedRequestCreator) {
                            if (this.imageTransformation != null) {
                                bit = ((ExtendedRequestCreator) ((ExtendedRequestCreator) rc).transform(this.imageTransformation)).getBitmap();
                            } else {
                                bit = ((ExtendedRequestCreator) rc).getBitmap();
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (bit != null) {
                        d = new BitmapDrawable(bit);
                        float maxWidth = DisplayUtils.dip2px(this.context, 100);
                        float maxHeight = DisplayUtils.dip2px(this.context, 100);
                        float salce = 1;
                        float width = bit.getWidth();
                        float height = bit.getHeight();
                        if (maxWidth < width) {
                            salce = maxWidth / width;
                            width = maxWidth;
                            height = salce * height;
                        }
                        if (maxHeight < height) {
                            salce = maxHeight / height;
                            height = maxHeight;
                            width = salce * width;
                        }
                        // With no enlargement, a 400 x 100 bitmap at density 2 ends at 200 x 50.
                        d.setBounds(0, 0, (int) width, (int) height);
                    } else {
                        d = context.getResources().getDrawable(R.drawable.tt_loading);
                        int width = DisplayUtils.dip2px(this.context, 60);
                        d.setBounds(0, 0, width, width);
                        final ImageView iv = new ImageView(context);
                        Callback callback = new Callback() {
                            @Override
                            public void onSuccess() {
                                if (mLoadImageCallBack != null) {
                                    mLoadImageCallBack.loadImageCallBack();//回调重新刷新数据
                                }
                                iv.setImageBitmap(null);
                            }

                            @Override
                            public void onError() {
                                Log.e("a", "a");
                            }
                        };
                        if (this.imageTransformation != null)
                            ExtendedPicasso.with(context).load(url).transform(this.imageTransformation).into(iv, callback);
                        else
                            ExtendedPicasso.with(context).load(url).into(iv, callback);
                    }
                }
            }
            return d;
        }
    };

    Handler handler = new Handler() {};

    /**
     * Null gives "". Otherwise the order is face markers, then 24-character ids (image plus
     * break), then line breaks.
     */
    public static String getExplainedIn(String content) {
        if (content == null) {
            return "";
        } else {
            return content.replaceAll(SOURCE_FACE, FACE_HTML).replaceAll(SOURCE_IMAGE, IMAGE_HTML).replaceAll(SOURCE_ENTER, ENTER_HTML);
        }

    }

    /**
     * 将内容中的图片标记转为下载图片标签
     */
    public static String getMoreImage(String content) {
        // Null or empty content returns "".
        if (content == null || content.length() < 1) {
            return "";
        } else {
            String source = "\\[[a-f0-9]{24}\\]";
            StringBuilder sb = new StringBuilder();
            int index = -1;
            while (true) {
                index = content.indexOf(source);
                if (index < 0) {
                    sb.append(content);
                    break;
                } else if (index != 0) {
                    sb.append(content.substring(0, index));
                    sb.append("<br/>" + imageDownloadLabel(content.substring(index + 1, index + 24)));
                } else {
                    sb.append(imageDownloadLabel(content.substring(index + 1, index + 24)));
                }
            }
            return sb.toString();
        }
    }

    private static String imageDownloadLabel(String path) {
        // The tag's src is server + download path + id. It is a full URL, so the getters take
        // their remote branch.
        return "<img src=\"" + ExpressionManager.getInstance().getDownloadExpressionServer() + ExpressionManager.getInstance().getDownloadExpressionPath() + path + "\" >";
    }

    /**
     * For content "[smile]" and folder "cat_gif", the result is <img
     * src="SERVERimages/emoticons/cat/smile.gif" >, where SERVER is the download server. A null
     * folder counts as "" and a null content gives an empty file name.
     */
    public static String getFaceUrl(String content, int expressionType, String expressionFolder) {
        StringBuilder urlStr = new StringBuilder();
        String s = content == null ? "" : content.replace("[", "").replace("]", "");

        urlStr.append("<img src=\"");
        urlStr.append(ExpressionManager.getInstance().getDownloadExpressionServer());
        urlStr.append("images/emoticons/");
        String picType = ".png";
        if (expressionFolder == null) {
            expressionFolder = "";
        }
        if (expressionFolder.contains("_gif")) {
            picType = ".gif";
            expressionFolder = expressionFolder.replace("_gif", "");
        }
        urlStr.append(expressionFolder);
        urlStr.append("/");
        urlStr.append(s);
        urlStr.append(picType);
        urlStr.append("\" >");
        return urlStr.toString();
    }

    /**
     * Content must not be null, because it is dereferenced directly. The name is URL-encoded as
     * UTF-8, so "a b" becomes "a+b". Unlike getFaceUrl, the result is a bare URL with no img tag.
     */
    public static String getFaceDownloadUrl(String content, int expressionType, String expressionFolder) {
        StringBuilder urlStr = new StringBuilder();
        String s = content.replace("[", "").replace("]", "");
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        urlStr.append(ExpressionManager.getInstance().getDownloadExpressionServer());
        urlStr.append("images/emoticons/");
        String picType = ".png";
        if (expressionFolder == null) {
            expressionFolder = "";
        }
        if (expressionFolder.contains("_gif")) {
            picType = ".gif";
            expressionFolder = expressionFolder.replace("_gif", "");
        }
        urlStr.append(expressionFolder);
        urlStr.append("/");
        urlStr.append(s);
        urlStr.append(picType);
        return urlStr.toString();
    }

    public static void clearTransformation() {
        // Resets all three shared getters, so a transformation from one render is not applied to
        // later ones.
        ExpressionFaceUtils.bigFaceGetter.setTransformation(null);
        ExpressionFaceUtils.faceGetter.setTransformation(null);
        ExpressionFaceUtils.msgMainFaceGetter.setTransformation(null);
    }

    private static Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();
}
