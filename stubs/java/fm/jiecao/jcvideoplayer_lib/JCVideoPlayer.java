// Stand-in for JieCaoVideoPlayer's JCVideoPlayer: keeps the video's URLs and shows its title, plays nothing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayer extends FrameLayout {
    public static ImageView.ScaleType thumbScaleType;
    public String url, thumbUrl, title;
    private final TextView titleTv;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        addView(titleTv);
    }

    public static void setThumbImageViewScalType(ImageView.ScaleType type) {
        thumbScaleType = type;
    }

    /**
     * Only stores the URLs and shows the title; unlike the library, this stub never plays.
     */
    public void setUp(String url, String thumbUrl, String title) {
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.title = title;
        titleTv.setText(title);
    }
}
