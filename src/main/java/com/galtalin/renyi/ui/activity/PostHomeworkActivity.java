/*
 * Lets the user pick up to 18 photos in a sortable grid, then passes their paths to
 * PostTeacherHomeworkActivity together with the lid, pid and sid strings received in the launching
 * intent. onCreate reads those extras, binds the views, then configures the grid and the click
 * handlers. The grid's delegate callbacks open the picker, after a storage permission check, or
 * the preview, and onActivityResult writes the returned selection back into the grid. The static
 * postHomeworkActivity field exposes the live instance so the next screen can finish it after its
 * upload, and onDestroy clears that field only if it still points here.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.galtalin.renyi.R;
import com.galtalin.renyi.model.Moment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PostHomeworkActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;
    /**
     * lid, pid and sid are read once in onCreate and forwarded unchanged by both handlers that
     * start the next screen.
     */
    private String lid, pid, sid;
    private BGASortableNinePhotoLayout mPhotosSnpl;

    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;

    /**
     * onActivityResult tells the picker result (1) apart from the preview result (2) by these
     * codes.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;

    @BindView(R.id.sel_sure_bottom_rel)
    RelativeLayout selSureBottomRel;
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";

    /**
     * Holds the running instance so PostTeacherHomeworkActivity can finish this screen once its
     * upload gets a reply.
     */
    public static PostHomeworkActivity postHomeworkActivity;

    public static Moment getMoment(Intent intent) {
        return intent.getParcelableExtra(EXTRA_MOMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_homework);

        postHomeworkActivity = this;

        // The launching intent must carry a bundle holding lid, pid and sid.
        Bundle bundle = getIntent().getExtras();

        lid = bundle.getString("lid");
        pid = bundle.getString("pid");
        sid = bundle.getString("sid");

        // Binding must happen before setListener, which uses the bound header and bottom views.
        ButterKnife.bind(this);
        // The grid has no @BindView field, so it is looked up by hand.
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);

        initView();
        setListener();
    }

    /**
     * 视图相关
     */
    private void initView() {
        // The grid holds at most 18 paths, and that maximum is also handed to the picker and the
        // preview, so neither can return more.
        mPhotosSnpl.setMaxItemCount(18);
        mPhotosSnpl.setIsPlusSwitchOpened(true);
        mPhotosSnpl.setIsSortable(true);
    }

    /**
     * 设置相关监听
     */
    private void setListener() {
        // Routes add, delete and tap events on grid cells to the three delegate methods below.
        mPhotosSnpl.setDelegate(this);

        mPhotosSnpl.init(this);

        headTitleTv.setText("课程照片上传");
        opTv.setText("跳过");

        backRel.setVisibility(View.VISIBLE);
        opRel.setVisibility(View.VISIBLE);

        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        opRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("lid", lid);
                bundle.putString("pid", pid);
                bundle.putString("sid", sid);
                // The skip path empties the grid first, so the next screen receives an empty list
                // and uploads without images.
                mPhotosSnpl.setData(new ArrayList<String>());
                bundle.putStringArrayList("list", mPhotosSnpl.getData());
                Intent intent = new Intent(PostHomeworkActivity.this, PostTeacherHomeworkActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);

            }
        });

        selSureBottomRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photo chosen, a toast is shown and no screen is started.
                if (mPhotosSnpl.getItemCount() == 0) {
                    Toast.makeText(PostHomeworkActivity.this, "必须选择照片", Toast.LENGTH_SHORT).show();
                } else {

                    Bundle bundle = new Bundle();

                    bundle.putString("lid", lid);
                    bundle.putString("pid", pid);
                    bundle.putString("sid", sid);
                    // getData gives the paths in the grid's current order, which includes any drag
                    // reordering because sorting is enabled.
                    bundle.putStringArrayList("list", mPhotosSnpl.getData());
                    Intent intent = new Intent(PostHomeworkActivity.this, PostTeacherHomeworkActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The add cell goes through the permission wrapper rather than opening the picker
        // directly.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The current list is passed both as the images to show and as the selected ones, and the
        // result comes back under REQUEST_CODE_PHOTO_PREVIEW.
        startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, mPhotosSnpl.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
    }


    /**
     * EasyPermissions calls this method again once the permission for this request code is
     * granted, so the picker opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // 调用相册
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera inside the picker are stored in this folder at the
            // external storage root.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            // The current paths are passed as preselected, so the picker's result replaces the
            // whole list rather than adding to it.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, mPhotosSnpl.getMaxItemCount(), mPhotosSnpl.getData(), false), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and reruns the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            // The returned selection replaces the grid's contents.
            mPhotosSnpl.setData(BGAPhotoPickerActivity.getSelectedImages(data));
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when the field still points here keeps a newer instance, registered by a
        // later onCreate, from being cleared.
        if (postHomeworkActivity == this) {
            postHomeworkActivity = null;
        }
    }

}
