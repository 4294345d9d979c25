// Stand-in for BGAPhotoPicker's BGAPhotoPickerPreviewActivity: photos one by one (tap: next), each can be unselected; always answers.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends Activity {
    private ArrayList<String> selected, previews;
    private int position;
    private CheckBox check;
    private ImageView image;

    /**
     * max and fromTakePhoto are ignored in this stub, so a preview can select any number of
     * images, unlike the library, which keeps the choice within max.
     */
    public static Intent newIntent(Context context, int max, ArrayList<String> selected, ArrayList<String> previews, int position, boolean fromTakePhoto) {
        return new Intent(context, BGAPhotoPickerPreviewActivity.class).putStringArrayListExtra("selected", selected)
                .putStringArrayListExtra("previews", previews).putExtra("position", position);
    }

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra("selected");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selected = new ArrayList<>(getIntent().getStringArrayListExtra("selected"));
        previews = getIntent().getStringArrayListExtra("previews");
        position = getIntent().getIntExtra("position", 0);

        check = new CheckBox(this);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p = previews.get(position);
                if (check.isChecked()) {
                    selected.add(p);
                } else {
                    selected.remove(p);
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
        image.setImageBitmap(BGASortableNinePhotoLayout.decode(p, 720));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected", selected));
        super.finish();
    }
}
