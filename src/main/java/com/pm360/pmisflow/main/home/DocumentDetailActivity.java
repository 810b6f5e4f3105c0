/*
 * Shows a document in the inherited URL web view screen: the three overrides feed the base class a
 * title, creation date and URL, each from a getter on t, and the screen title becomes the
 * attachment string after the base onCreate.
 */
package com.pm360.pmisflow.main.home;

import android.os.Bundle;

import com.pm360.pmisflow.R;
import com.pm360.pmisflow.extension.model.entity.Document;
import com.pm360.utility.component.activity.UrlWebViewActivity;

public class DocumentDetailActivity extends UrlWebViewActivity<Document> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.attachment);
    }

    @Override
    protected String getContentTitle() {
        return t.getTitle();
    }

    @Override
    protected String getContentDate() {
        return t.getCreateDate();
    }

    @Override
    protected String getUrl() {
        return t.getDocUrl();
    }
}
