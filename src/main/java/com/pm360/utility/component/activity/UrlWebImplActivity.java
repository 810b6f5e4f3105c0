/*
 * Shows a web page or a PDF from intent extras. initArguments reads the URL, title and PDF flag,
 * and initWebViewContent builds the address to load. For a PDF, the URL's UTF-8 bytes are
 * Base64-encoded and appended to the bundled pdf.js viewer address as its file parameter; other
 * URLs load as given.
 */
package com.pm360.utility.component.activity;

import com.pm360.utility.utils.BASE64Encoder;
import com.pm360.utility.utils.LogUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 加载H5地址页面
 */
public class UrlWebImplActivity<T extends Serializable> extends UrlWebActivity<T> {
    public static final String URL_KEY = "url_key";
    public static final String TITLE_KEY = "title_key";
    public static final String PDF_KEY = "pdf_key";
    public static final String PDF_PREFIX="file:///android_asset/pdfjs/web/viewer.html?file=";
    private String mLoadUrl;
    private String mTitle;
    private boolean mIsPdf;

    @Override
    protected void initArguments() {
        super.initArguments();
        mLoadUrl=getIntent().getStringExtra(URL_KEY);
        mTitle=getIntent().getStringExtra(TITLE_KEY);
        mIsPdf=getIntent().getBooleanExtra(PDF_KEY,false);
    }

    @Override
    protected void initWebViewContent() {
        String url=getUrl();
        if(mIsPdf){
            // An empty URL skips encoding, leaving only the viewer prefix. Example: "a.pdf"
            // encodes to "YS5wZGY=", which gives PDF_PREFIX followed by "YS5wZGY=".
            if(!url.isEmpty()){
                byte[] btUrl=null;
                try {
                    // UTF-8 is always supported, so the catch is not expected to run; if it did,
                    // btUrl would stay null and the raw URL would be kept.
                    btUrl=url.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(btUrl!=null) {
                    String encodeUrl = new BASE64Encoder().encode(btUrl);
                    url = encodeUrl;
                }
            }
        }

        if(mIsPdf){
            url =PDF_PREFIX+url;
        }
        LogUtil.e("loadUrl path: "+url);
        mWebView.loadUrl(url);
    }

    @Override
    protected String getTitleStr() {
        // The title comes straight from the TITLE_KEY extra and may be null.
        return mTitle;
    }

    @Override
    protected String getUrl() {
        return mLoadUrl;
    }
}
