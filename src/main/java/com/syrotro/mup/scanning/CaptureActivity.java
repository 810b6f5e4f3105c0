/*
 * Screen where the user types the code text and presses OK to return it to the starting activity
 * as a result.
 */
package com.syrotro.mup.scanning;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syrotro.mup.R;
import com.syrotro.mup.activitymanager.BaseActivity;

/**
 * 扫描二维码页面（相机是设备，这里是一个简单的替代：不调用相机，由用户输入二维码内容），
 * 确定后以"SCAN_RESULT"返回二维码内容
 */
public class CaptureActivity extends BaseActivity {

    /** 返回结果中二维码内容的键 */
    public static final String INTENT_SCAN_RESULT = "SCAN_RESULT";

    private EditText mResultEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mup_scanning_capture);
        mResultEdit = (EditText) findViewById(R.id.mup_scanning_capture_result);
        Button okBtn = (Button) findViewById(R.id.mup_scanning_capture_ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty.
                String result = mResultEdit.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    // Empty input returns RESULT_CANCELED with no data intent, so callers must
                    // check the result code before reading INTENT_SCAN_RESULT.
                    setResult(RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_SCAN_RESULT, result);
                    setResult(RESULT_OK, intent);
                }
                // Finishing in both branches delivers the result to the caller's onActivityResult.
                finish();
            }
        });
    }
}
