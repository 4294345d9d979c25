/*
 * Shows one class announcement, picked by the "id" extra, and lets the teacher delete it.
 * initEventAndData loads the detail with a GET request and fills in the title, class and send
 * time. It shows the content as HTML in the WebView. Deleting sends another GET for the same id.
 * On success it returns result code 33 to the caller with an empty intent and closes. Leaving the
 * screen clears Glide's memory cache.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.GroupDetailsBean;
import com.galtalin.renyi.model.MsgDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.List;

public class ClassStatusDetailsActivity extends BaseActivity {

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
    @BindView(R.id.delimage)
    ImageView delimage;
    @BindView(R.id.delrel)
    RelativeLayout delrel;
    private  List<GroupDetailsBean.DataBean.PhotoBean> data;
    private String uid;
    private String id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_deatals;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("公告详情");
        backRel.setVisibility(backRel.VISIBLE);
        Bundle bundle = this.getIntent().getExtras();
        delimage.setBackgroundResource(R.mipmap.ic_del_data_page);
        // Both the detail and delete requests build their URL from id, so it has to be read before
        // getData or delStatus runs.
        id = bundle.getString("id");
        backRel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initEventAndData() {
        getData();
        delrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delStatus();
            }
        });
    }
    /**
     * On "800" the caller gets result 33 and can react to the deletion. Any other code shows the
     * server message and keeps the screen open.
     */
    private void delStatus(){
        delimage.setFocusable(false);
        OkHttpUtils.getStringDataForGet( "https://www.edu-server.example/index.php?s=teacherApp&c=Circle&a=delClassDynamic&id="+id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                ClassStatusDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(data.getCode().equals("800")){
                            Intent mIntent = new Intent();
                            ClassStatusDetailsActivity.this.setResult(33, mIntent);
                            ClassStatusDetailsActivity.this.finish();
                        }else{
                            Toast.makeText(ClassStatusDetailsActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void getData() {
        OkHttpUtils.getStringDataForGet( "https://www.edu-server.example/index.php?s=teacherApp&c=Circle&a=classDynamicDetail&id="+id, new JsonCallback() {

            @Override
            public void getJsonCallback(String jsonStr) {
                final MsgDetailsBean resultCodeList = JsonUtils.getResultCodeList(jsonStr, MsgDetailsBean.class);
                // The views are filled only for an "800" reply. Otherwise they keep their layout
                // defaults and no message is shown.
                if(resultCodeList.getCode().equals("800")){
                    final MsgDetailsBean.DataBean data = resultCodeList.getData();
                    ClassStatusDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            title.setText(data.getTitle());
                            classTv.setText(data.getGradeclass());
                            time.setText("发送时间："+data.getAddtime());
                            // The content string is loaded as HTML. The charset in the MIME type
                            // covers non-ASCII text, and a null encoding means the data is not
                            // treated as base64.
                            webView.loadData(data.getContent(),"text/html; charset=UTF-8", null);
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the images that Glide holds in memory once this screen is gone.
        Glide.get(this).clearMemory();
    }
}
