/*
 * Collects a title and content and posts them, with the user id from the extras, to an action
 * chosen by addTarget(). publish() builds the shared form fields, lets addTarget() append its own
 * fields and return the action name, then sends the request. On code "800", onPublished() decides
 * what happens next. Subclasses change the destination and the ending by overriding those two
 * hooks.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import okhttp3.MultipartBody;

public class PublishMsgOrNoticeActivity extends BaseActivity {
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_msg;
    }

    @Override
    protected void initView() {
        showBackground();
        showTitleAndBack("发布动态");
        ((TextView) findViewById(R.id.op_tv)).setText("发送");
        findViewById(R.id.op_rel).setVisibility(View.VISIBLE);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.op_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked before the content, so with both blank only the title toast
                // appears. Whitespace-only input counts as blank.
                if (titleEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(PublishMsgOrNoticeActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (contentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(PublishMsgOrNoticeActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    publish();
                }
            }
        });
    }

    /** Adds the class to the form and names the action; PublishMsgActivity sends to a student's parents instead. */
    protected String addTarget(MultipartBody.Builder builder, Bundle bundle) {
        builder.addFormDataPart("gradeid", bundle.getString("gradeid"))
                .addFormDataPart("classid", bundle.getString("classid"));
        return "addClassDynamic";
    }

    protected void onPublished() {
        // Returns result code 33 with an empty intent to the caller, then closes.
        // PublishMsgActivity overrides this and sets no result.
        setResult(33, new Intent());
        finish();
    }

    private void publish() {
        // The extras must carry userid plus whatever fields addTarget() reads, which here are
        // gradeid and classid.
        Bundle bundle = getIntent().getExtras();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userid", bundle.getString("userid"))
                .addFormDataPart("title", titleEdit.getText().toString().trim())
                .addFormDataPart("content", contentEdit.getText().toString().trim());
        // addTarget() runs after the shared fields and before build(), so its parts follow title
        // and content. Its return value completes the URL, e.g. "addClassDynamic" here.
        String action = addTarget(builder, bundle);
        OkHttpUtils.getStringDataForPost("https://www.edu-server.example/index.php?s=teacherApp&c=Circle&a=" + action, builder.build(), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code "800" reaches onPublished(). Any other code shows the server's
                        // message and keeps the typed text for another attempt.
                        if (data.getCode().equals("800")) {
                            onPublished();
                        } else {
                            Toast.makeText(PublishMsgOrNoticeActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
