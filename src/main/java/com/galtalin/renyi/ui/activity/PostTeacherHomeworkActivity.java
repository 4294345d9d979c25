/*
 * Shows a form for a homework title and content, then posts it as one multipart form together with
 * the photos forwarded from PostHomeworkActivity. getLayoutId, initView and initEventAndData
 * override BaseActivity hooks, and the last one wires the buttons. verificationData either posts
 * at once when there are no photo paths or starts one Luban compression per path. The compression
 * callbacks collect files in pFilesPath until num reaches the path count, then call
 * postImageToSer. On the server's reply, this screen and the earlier screens held in static fields
 * are finished.
 */
package com.galtalin.renyi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.LoadingDialogGif;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PostTeacherHomeworkActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_teacher_homework;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("发布作业");
        opTv.setText("跳过作业");

        backRel.setVisibility(View.VISIBLE);
        opRel.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initEventAndData() {
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selSureBottomRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming, and the title is checked first, so
                // at most one toast shows per tap.
                if (titleEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(PostTeacherHomeworkActivity.this, "作业标题不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (infoEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(PostTeacherHomeworkActivity.this, "作业内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        verificationData();
                    }
                }
            }
        });

        // The skip button bypasses the title and content checks and shows the loading dialog after
        // starting the work, and postImageToSer then leaves blank fields out of the form.
        opRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationData();

                LoadingDialogGif.showLoading(PostTeacherHomeworkActivity.this);
            }
        });

    }

    /**
     * Compressed files collect here, and num counts compression successes. Both start afresh at
     * each upload tap, counted by round; answers of an earlier round are dropped.
     */
    private List<File> pFilesPath = new ArrayList<>();
    private int num = 0;
    private int round = 0;

    /**
     * Reads the photo paths from the "list" extra on each call, and when that list is missing or
     * empty, as after the previous screen's skip, it posts straight away with no files.
     */
    private void verificationData() {

        List<File> mFileList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();

        ArrayList<String> pList = bundle.getStringArrayList("list");

        if ((pList == null) || (pList.size() == 0)) {

            postImageToSer(mFileList);

        } else {

            // Once every photo is compressed the upload is sent, and a further tap does nothing.
            if (num == pList.size()) {
                return;
            }
            // Raising round makes callbacks still pending from an earlier tap drop their results.
            // For example, a first tap over 3 paths with 2 successes and 1 error leaves num at 2,
            // and a second tap resets num to 0 and compresses all 3 again while ignoring any late
            // round-1 success.
            round++;
            pFilesPath.clear();
            num = 0;
            for (int i = 0; i < pList.size(); i++) {
                File f = new File(pList.get(i));
                if (f != null) {
                    compressImageList(f);
                }
            }
        }
    }

    private void compressImageList(File image) {
        // The round is captured when compression starts, so each callback can compare it with the
        // current one.
        final int thisRound = round;
        Luban.get(this)
                .load(image)  // 传入要压缩的图片
                .putGear(3)    // 设置压缩档次
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (thisRound != round) {
                            return;
                        }
                        pFilesPath.add(file);

                        num++;

                        // 全部图片压缩完成后再上传
                        if (num == getIntent().getExtras().getStringArrayList("list").size()) {
                            postImageToSer(pFilesPath);
                        }

                    }

                    // A failed compression is not counted. If any file fails, num never reaches
                    // the list size and no upload is sent; the user is told so.
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogGif.disDialog();
                        Toast.makeText(PostTeacherHomeworkActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }

    private void postImageToSer(List<File> pfiles) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each file becomes a part named by its index ("0", "1", …), carrying the file's name and
        // the image/jpg type.
        if ((pfiles != null) && (pfiles.size() != 0)) {
            for (int i = 0; i < pfiles.size(); i++) {
                builder.addFormDataPart(i + "", pfiles.get(i).getName(), RequestBody.create(MediaType.parse("image/jpg"), pfiles.get(i)));
            }
        }

        //添加key
        SPNewUtils sp = new SPNewUtils(this, "USER_SP_NAME");

        Bundle bundle = getIntent().getExtras();

        // The user and school ids come from the SPNewUtils store named USER_SP_NAME, and pbsid,
        // lessonid and studentids take the pid, lid and sid extras.
        builder.addFormDataPart("userid", sp.getString("uId"));
        builder.addFormDataPart("schoolid", sp.getString("school_id"));
        builder.addFormDataPart("pbsid", bundle.getString("pid"));
        builder.addFormDataPart("lessonid", bundle.getString("lid"));
        builder.addFormDataPart("studentids", bundle.getString("sid"));

        // Title and content are added only when both are non-blank, which the submit button
        // guarantees but the skip button does not.
        if ((!titleEdit.getText().toString().trim().equals("")) && (!infoEdit.getText().toString().trim().equals(""))) {
            builder.addFormDataPart("title", titleEdit.getText().toString().trim());
            builder.addFormDataPart("content", infoEdit.getText().toString().trim());

        }

        OkHttpUtils.getStringDataForPost("https://www.app.example/index.php?s=teacherApp&c=Course&a=startClass", builder.build(), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {

                // The reply body is not examined, so any call to this callback closes the dialog
                // and the whole flow.
                LoadingDialogGif.disDialog();

                // The three static references hold those screens when they were opened in this
                // flow; a null one (e.g. after the process was recreated) is passed over.
                if (OnLineVideoDetailsActivity.onLineVideoDetailsActivity != null) {
                    OnLineVideoDetailsActivity.onLineVideoDetailsActivity.finish();
                }
                OnLineVideoDetailsActivity.onLineVideoDetailsActivity = null;

                if (ChoiceStudentActivity.choiceStudentActivity != null) {
                    ChoiceStudentActivity.choiceStudentActivity.finish();
                }
                ChoiceStudentActivity.choiceStudentActivity = null;

                if (PostHomeworkActivity.postHomeworkActivity != null) {
                    PostHomeworkActivity.postHomeworkActivity.finish();
                }
                PostHomeworkActivity.postHomeworkActivity = null;

                // This screen is finished last, after the earlier ones in the flow.
                finish();
            }
        });
    }

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;
    @BindView(R.id.sel_sure_bottom_rel)
    RelativeLayout selSureBottomRel;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.info_edit)
    EditText infoEdit;

}
