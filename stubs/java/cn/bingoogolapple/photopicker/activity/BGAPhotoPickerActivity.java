// Stand-in for BGAPhotoPicker's BGAPhotoPickerActivity: pick up to max images found in the photo folder, DCIM and Pictures.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class BGAPhotoPickerActivity extends Activity {

    /**
     * pauseOnScroll is ignored in this stub, while the library uses it to pause image loading
     * during a scroll.
     */
    public static Intent newIntent(Context context, File dir, int max, ArrayList<String> selected, boolean pauseOnScroll) {
        return new Intent(context, BGAPhotoPickerActivity.class).putExtra("dir", dir)
                .putExtra("max", max).putStringArrayListExtra("selected", selected);
    }

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra("selected");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra("max", 1);
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selected");
        final ArrayList<String> chosen = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        Set<String> found = new LinkedHashSet<>(chosen);
        scan((File) getIntent().getSerializableExtra("dir"), found);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
        final ArrayList<String> paths = new ArrayList<>(found);

        final ListView list = new ListView(this);
        Button ok = new Button(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        for (int i = 0; i < paths.size(); i++) {
            list.setItemChecked(i, chosen.contains(paths.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String p = paths.get(position);
                if (!chosen.remove(p)) {
                    if (chosen.size() < max) {
                        chosen.add(p);
                    } else {
                        Toast.makeText(BGAPhotoPickerActivity.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    }
                }
                list.setItemChecked(position, chosen.contains(p));
            }
        });
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected", chosen));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
    }

    private static void scan(File dir, Set<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory() && !n.startsWith(".")) {
                scan(f, found);
            } else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) {
                found.add(f.getPath());
            }
        }
    }
}
