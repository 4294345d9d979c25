// Stand-in for Luban: shrinks an image to a JPEG in the cache folder on a worker thread, answering on the UI thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private final File cacheDir;
    private File file;
    private int gear;
    private OnCompressListener listener;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(context.getCacheDir());
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler ui = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    ui.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Throwable e) {
                    ui.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * This stub reads the gear only to cap the longer side (1280 pixels for gear 3, otherwise
     * 1920, reached by doubling inSampleSize) and to pick a fixed JPEG quality (60 or 85), and it
     * ignores EXIF rotation; the Luban library works out output size and quality from the image's
     * proportions and file size and applies the recorded rotation.
     */
    private File compress() throws IOException {
        int max = gear == 3 ? 1280 : 1920;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > max) {
            o.inSampleSize *= 2;
        }
        Bitmap b = BitmapFactory.decodeFile(file.getPath(), o);
        if (b == null) {
            throw new IOException("无法读取图片: " + file);
        }
        File out = File.createTempFile("luban", ".jpg", cacheDir);
        try (OutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.JPEG, gear == 3 ? 60 : 85, os);
        }
        return out;
    }
}
