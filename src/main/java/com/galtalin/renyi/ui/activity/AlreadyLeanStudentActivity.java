/*
 * Lists the students of one class session. It reads "tlsid" from the launching intent's extras,
 * requests the student list for it, and shows each entry's avatar and name in a ListView. The
 * response arrives on a background thread, and rows are added on the UI thread.
 */
package com.galtalin.renyi.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.HomeSchoolMsgBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class AlreadyLeanStudentActivity extends BaseActivity {
    /**
     * The adapter holds this same list by reference, so adding to it and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<HomeSchoolMsgBean.DataBean.ListBean> listAll = new ArrayList<>();
    private CommonAdapter adapterServ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_lean_student;
    }

    @Override
    protected void initView() {
        showBackground();
        showTitleAndBack("上课学生");
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEventAndData() {
        adapterServ = new CommonAdapter<HomeSchoolMsgBean.DataBean.ListBean>(this, R.layout.item_home_sch_xml, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeSchoolMsgBean.DataBean.ListBean item, int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image, item.getAvatar());
                viewHolder.setText(R.id.name, item.getName());
            }
        };
        ((ListView) findViewById(R.id.student_list_view)).setAdapter(adapterServ);
        // The intent must carry extras; without them getExtras returns null and this line throws.
        String url = "https://www.edu-server.example/index.php?s=teacherApp&c=Course&a=classStudent&tlsid=" + getIntent().getExtras().getString("tlsid");
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final HomeSchoolMsgBean bean = JsonUtils.getResultCodeList(jsonStr, HomeSchoolMsgBean.class);
                // The code check runs on the background thread. Any other code leaves the list
                // empty and shows no message.
                if (bean.getCode().equals("800")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // addAll appends, so a second response would add its rows after the
                            // first set instead of replacing them.
                            listAll.addAll(bean.getData().getList());
                            adapterServ.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
