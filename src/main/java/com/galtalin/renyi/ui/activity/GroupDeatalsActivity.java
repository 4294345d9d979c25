/*
 * Shows a single message's detail page. initView reads the message id from the launching intent's
 * extras and wires the back button. initEventAndData then calls getData, which requests the detail
 * for that id. When the response code is "800", getData fills the title, recipient, send time and
 * HTML body on the UI thread. When the page is destroyed, it clears Glide's memory cache.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.GroupDetailsBean;
import com.galtalin.renyi.model.MsgDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.List;

public class GroupDeatalsActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.class_tv)
    TextView classTv;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Message id taken from the extras. It is appended unencoded to the detail URL, so it must be
     * set before getData builds the request.
     */
    private String id;
    private String uid;
    private List<GroupDetailsBean.DataBean.PhotoBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_deatals;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("消息详情");
        backRel.setVisibility(backRel.VISIBLE);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with an "id" string, as MsgListActivity supplies;
        // with no extras, getExtras returns null and this call throws.
        id = extras.getString("id");
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEventAndData() {
        getData();
    }

    private void getData() {
        String url = "https://www.school-app.example/index.php?s=teacherApp&c=Circle&a=stuMsgDatail&id=" + id;
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final MsgDetailsBean msgDetailsBean = JsonUtils.getResultCodeList(jsonStr, MsgDetailsBean.class);
                // Any code other than "800" leaves every view empty and shows nothing to the user.
                if (msgDetailsBean.getCode().equals("800")) {
                    final MsgDetailsBean.DataBean data = msgDetailsBean.getData();
                    // View changes are posted with runOnUiThread so they happen on the main thread
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            title.setText(data.getTitle());
                            classTv.setText("发送对象：" + data.getStu_name());
                            time.setText("发送时间：" + data.getCreatetime());
                            // The body is rendered as HTML. The charset is carried in the MIME
                            // type, so the encoding argument is null.
                            webView.loadData(data.getContent(), "text/html; charset=UTF-8", null);
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the page closes.
        Glide.get(this).clearMemory();
    }

}
