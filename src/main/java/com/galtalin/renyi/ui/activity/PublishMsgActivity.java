/*
 * Reuses the publish form but sends it as a message to a student. The form gains the "stuid" extra
 * and the action becomes "sendStuMsg". On success a toast is shown and the screen closes without
 * setting a result.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import okhttp3.MultipartBody;

public class PublishMsgActivity extends PublishMsgOrNoticeActivity {

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack("发送消息");
    }

    @Override
    protected String addTarget(MultipartBody.Builder builder, Bundle bundle) {
        builder.addFormDataPart("stuid", bundle.getString("stuid"));
        return "sendStuMsg";
    }

    @Override
    protected void onPublished() {
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
