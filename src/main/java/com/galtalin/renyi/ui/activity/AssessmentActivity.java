/*
 * Shows one assessment for a grade and stage, lists each student with a score field, and posts all
 * scores back. The extras bundle supplies the title, time, status and the four ids used in both
 * requests, so initView() must run before initEventAndData(). Student rows are inflated from the
 * loaded list in list order, and save() relies on that order to pair each row's score with a user
 * id.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.AssessStudentBean;
import com.galtalin.renyi.model.ReturnDataList;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AssessmentActivity extends BaseActivity {
    private static final String URL = "https://www.app-service.example/index.php?s=app&c=t_assess_interface&a=";
    private Bundle bundle;
    private LinearLayout studentLl;
    /**
     * Filled by the load request. Child i of studentLl is built from element i, so the two stay
     * index-aligned.
     */
    private List<AssessStudentBean.DataBean.ListBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment;
    }

    @Override
    protected void initView() {
        showBackground();
        bundle = getIntent().getExtras();
        showTitleAndBack(bundle.getString("title"));
        ((TextView) findViewById(R.id.time)).setText(bundle.getString("time"));
        studentLl = (LinearLayout) findViewById(R.id.student_ll);
        // Status "1" is the only case that shows the submit button. The same test later enables
        // the score fields, so any other status makes them read-only.
        if (bundle.getString("status").equals("1")) {
            ((TextView) findViewById(R.id.op_tv)).setText("提交");
            findViewById(R.id.op_rel).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.op_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // The callback may arrive off the UI thread, which is why its view work is posted with
        // runOnUiThread.
        OkHttpUtils.getStringDataForGet(URL + "assess_student&gradeid=" + bundle.getString("gradeid") + "&stageid=" + bundle.getString("stageid")
                + "&teacherid=" + bundle.getString("teacherid") + "&schoolid=" + bundle.getString("schoolid"), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final AssessStudentBean bean = JsonUtils.getResultCodeList(jsonStr, AssessStudentBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are added only when the code is "800". For any other code, no rows
                        // appear.
                        if (bean.getCode().equals("800")) {
                            list = bean.getData().getList();
                            for (AssessStudentBean.DataBean.ListBean item : list) {
                                // Inflating with the parent but attachToRoot false gives the row
                                // the container's layout params. The row is attached by addView
                                // below.
                                View row = getLayoutInflater().inflate(R.layout.item_assess_student_layout, studentLl, false);
                                ((TextView) row.findViewById(R.id.name)).setText(item.getName());
                                EditText score = (EditText) row.findViewById(R.id.score);
                                score.setText(item.getScore());
                                score.setEnabled(bundle.getString("status").equals("1"));
                                studentLl.addView(row);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a comma-separated userid:score string from the rows and posts it with the four ids.
     * For example, students 7 and 9 scoring 80 and 95 give "7:80,9:95".
     */
    private void save() {
        StringBuilder scores = new StringBuilder();
        for (int i = 0; i < studentLl.getChildCount(); i++) {
            String score = ((EditText) studentLl.getChildAt(i).findViewById(R.id.score)).getText().toString().trim();
            // One empty score aborts the whole submission with a toast, and nothing is sent.
            if (score.isEmpty()) {
                Toast.makeText(this, "分数不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The separator is skipped before the first pair, so the string never starts with a
            // comma.
            scores.append(i == 0 ? "" : ",").append(list.get(i).getUserid()).append(":").append(score);
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("gradeid", bundle.getString("gradeid"))
                .addFormDataPart("stageid", bundle.getString("stageid"))
                .addFormDataPart("teacherid", bundle.getString("teacherid"))
                .addFormDataPart("schoolid", bundle.getString("schoolid"))
                .addFormDataPart("scores", scores.toString())
                .build();
        OkHttpUtils.getStringDataForPost(URL + "assess_save", body, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final ReturnDataList resultCode = JsonUtils.getResultCodeList(jsonStr, ReturnDataList.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On code "800" a toast is shown and the screen closes. Otherwise the
                        // server's message is shown and the entered scores stay for another try.
                        if (resultCode.getCode().equals("800")) {
                            Toast.makeText(AssessmentActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AssessmentActivity.this, resultCode.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
