// Stand-in for BGAPhotoPicker's BGASortableNinePhotoLayout: chosen photos plus an add cell; long press deletes, no sorting.
package cn.bingoogolapple.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public class BGASortableNinePhotoLayout extends GridLayout {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout layout, View view, int position, String model, ArrayList<String> models);
    }

    private final ArrayList<String> data = new ArrayList<>();
    private final int cell;
    private int maxItemCount = 9;
    private boolean plusOpened = true;
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        cell = (int) (getResources().getDisplayMetrics().density * 96);
    }

    public void init(Activity activity) {
        refresh();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> photos) {
        data.clear();
        data.addAll(photos);
        refresh();
    }

    public void removeItem(int position) {
        data.remove(position);
        refresh();
    }

    public int getItemCount() {
        return data.size();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setIsPlusSwitchOpened(boolean opened) {
        plusOpened = opened;
    }

    /**
     * An empty body: in this stub the cells are never reordered, while the library lets a sortable
     * layout reorder them by dragging.
     */
    public void setIsSortable(boolean sortable) {
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageBitmap(decode(data.get(i), cell));
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, data.get(position), data);
                }
            });
            iv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    delegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, data.get(position), data);
                    return true;
                }
            });
            addCell(iv);
        }
        if (plusOpened && data.size() < maxItemCount) {
            Button add = new Button(getContext());
            add.setText("+");
            add.setTextSize(40);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, data.size(), data);
                }
            });
            addCell(add);
        }
    }

    private void addCell(View v) {
        LayoutParams lp = new LayoutParams();
        lp.width = cell;
        lp.height = cell;
        lp.setMargins(4, 4, 4, 4);
        addView(v, lp);
    }

    public static Bitmap decode(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = Math.max(1, Math.min(o.outWidth, o.outHeight) / size);
        return BitmapFactory.decodeFile(path, o);
    }
}
