// Stand-in for BGAPhotoPicker's BGAPhotoPickerPreviewActivity: shows photos one by one (tap: next) to unselect or reselect; always answers.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends Activity {
    private ArrayList<String> selected, previews;
    private int max, position;
    private CheckBox check;
    private ImageView image;

    public static Intent newIntent(Context context, int maxChooseCount, ArrayList<String> selectedImages, ArrayList<String> previewImages, int currentPosition, boolean isFromTakePhoto) {
        return new Intent(context, BGAPhotoPickerPreviewActivity.class).putExtra("max", maxChooseCount)
                .putStringArrayListExtra("selected", selectedImages).putStringArrayListExtra("previews", previewImages)
                .putExtra("position", currentPosition);
    }

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra("selected");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("max", 1);
        selected = new ArrayList<>(getIntent().getStringArrayListExtra("selected"));
        previews = new ArrayList<>(getIntent().getStringArrayListExtra("previews"));
        position = getIntent().getIntExtra("position", 0);

        check = new CheckBox(this);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p = previews.get(position);
                if (!check.isChecked()) {
                    selected.remove(p);
                } else if (selected.size() < max) {
                    selected.add(p);
                } else {
                    check.setChecked(false);
                    Toast.makeText(BGAPhotoPickerPreviewActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = (position + 1) % previews.size();
                show();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(check);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show();
    }

    private void show() {
        String p = previews.get(position);
        check.setText("选择 " + (position + 1) + "/" + previews.size());
        check.setChecked(selected.contains(p));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(p, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1280);
        image.setImageBitmap(BitmapFactory.decodeFile(p, o));
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected", selected));
        super.finish();
    }
}
