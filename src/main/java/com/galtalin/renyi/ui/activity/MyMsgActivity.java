/*
 * Edits the teacher's name and, optionally, the avatar, then posts both as a multipart form. The
 * name starts from the "nameStr" extra. Tapping the avatar opens a photo picker; the picked path
 * is kept in imagePath and previewed. Saving sends the stored user id and the name, plus the image
 * file only if one was picked. On code "800" it broadcasts an update and closes.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyMsgActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_image_rel)
    RelativeLayout headImageRel;
    @BindView(R.id.name_tv)
    EditText nameTv;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;
    /**
     * Null until a photo is picked. It stays unchanged if the picker is cancelled, and while null
     * no avatar part is sent.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("编辑资料");
        opTv.setText("保存");
        backRel.setVisibility(View.VISIBLE);
        opRel.setVisibility(View.VISIBLE);
        nameTv.setText(getIntent().getExtras().getString("nameStr"));
    }

    @Override
    protected void initEventAndData() {
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headImageRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera shots are saved in this folder on external storage. Request code 1 is
                // matched again in onActivityResult.
                File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
                startActivityForResult(BGAPhotoPickerActivity.newIntent(MyMsgActivity.this, takePhotoDir, 1, null, false), 1);
            }
        });
        opRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameTv.getText().toString().trim();
                // Blank or whitespace-only names are rejected before any request is made.
                if (name.equals("")) {
                    Toast.makeText(MyMsgActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    postDataToSer(name);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from request code 1 is handled. A cancel leaves the previous
        // imagePath and preview as they were.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<String> list = BGAPhotoPickerActivity.getSelectedImages(data);
            // Only the first selected path is used.
            if (list.size() > 0) {
                imagePath = list.get(0);
                Glide.with(this).load(new File(imagePath)).into((ImageView) findViewById(R.id.head_image));
            }
        }
    }

    private void postDataToSer(String name) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userid", new SPNewUtils(this, "USER_SP_NAME").getString("uId"))
                .addFormDataPart("name", name);
        // The avatar part is added only when a photo was chosen, so a name-only edit sends just
        // the two text fields.
        if (imagePath != null) {
            File file = new File(imagePath);
            // The part carries the file's own name and is declared as image/jpg whatever the
            // file's real format.
            builder.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        }
        OkHttpUtils.getStringDataForPost("https://www.edu-server.example/index.php?s=teacherApp&c=Login&a=editInfo", builder.build(), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On code "800" a broadcast with action "broadcast.updateImageHead" is
                        // sent before closing, so screens listening for that action can react. Any
                        // other code shows the server's message and keeps the screen open.
                        if (data.getCode().equals("800")) {
                            sendBroadcast(new Intent("broadcast.updateImageHead"));
                            finish();
                        } else {
                            Toast.makeText(MyMsgActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
