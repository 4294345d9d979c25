/*
 * Shows one lesson: a video player or cover image, the title, the type, this month's class count
 * and an HTML description. initView reads every display value from the launching intent's extras,
 * and it picks the player when a video URL is present and the cover image otherwise.
 * initEventAndData wires the back button and the bottom bar, which opens ChoiceStudentActivity
 * with the lesson id and pid. getCourseDetails then loads the description for the lesson id into
 * the WebView. A static field exposes the latest instance until that instance is destroyed.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.OnlineVideoDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class OnLineVideoDetailsActivity extends BaseActivity {
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.big_bottom_rel)
    RelativeLayout bigBottomRel;
    @BindView(R.id.look_num)
    TextView lookNum;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.cover_image_study)
    ImageView coverImageStudy;
    private JCVideoPlayer videoController;
    /**
     * Lesson id from the extras. It is sent as "lessonid" for the description and forwarded as
     * "lid".
     */
    private String id;
    /**
     * Forwarded unchanged as "pid" to ChoiceStudentActivity.
     */
    private String pid;
    /**
     * Set in getLayoutId to the most recently created instance, cleared when that one is destroyed.
     */
    public static OnLineVideoDetailsActivity onLineVideoDetailsActivity;

    @Override
    protected int getLayoutId() {
        onLineVideoDetailsActivity = this;
        return R.layout.activity_on_line_video_details;
    }

    @Override
    protected void initView() {
        SetTranslanteBar();
        // Configures the global Universal Image Loader with default settings before any image work
        // here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        videoController = (JCVideoPlayer) findViewById(R.id.videocontroller1);
        JCVideoPlayer.setThumbImageViewScalType(ImageView.ScaleType.CENTER_CROP);
        showBackground();

        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");

        pid = extras.getString("pid");

        titleTv.setText(extras.getString("title"));
        type.setText(extras.getString("type"));
        // Example: lookNum "5" gives "本月上课5次". A missing extra makes the text read "null" through
        // string concatenation.
        lookNum.setText("本月上课" + extras.getString("lookNum") + "次");
        Glide.with(OnLineVideoDetailsActivity.this).load(extras.getString("picUrl")).asBitmap().into(coverImageStudy);
        String videUrl= extras.getString("videUrl");

        // Only a null URL selects the cover image; an empty string still goes to the player.
        if(videUrl==null){
            coverImageStudy.setVisibility(coverImageStudy.VISIBLE);
            videoController.setVisibility(videoController.INVISIBLE);
        }else{
            coverImageStudy.setVisibility(coverImageStudy.INVISIBLE);
            videoController.setVisibility(videoController.VISIBLE);
            // Takes the video URL, thumbnail URL and title from the extras.
            videoController.setUp(extras.getString("videUrl"), extras.getString("picUrl"), extras.getString("title"));
        }

        backRel.setVisibility(backRel.VISIBLE);
    }

    @Override
    protected void initEventAndData() {
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        coverImageStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bigBottomRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChoiceStudentActivity receives the lesson id under "lid" and the pid extra under
                // "pid".
                Bundle bundle = new Bundle();
                bundle.putString("lid", id);
                bundle.putString("pid", pid);
                Intent intent = new Intent(OnLineVideoDetailsActivity.this, ChoiceStudentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        getCourseDetails();
    }

    private void getCourseDetails() {
        String url = "https://www.school-app.example/index.php?s=teacherApp&c=Course&a=classDesc&lessonid=" + id;
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final OnlineVideoDetailsBean onlineVideoDetailsBean = JsonUtils.getResultCodeList(jsonStr, OnlineVideoDetailsBean.class);
                if (onlineVideoDetailsBean.getCode().equals("800")) {
                    final OnlineVideoDetailsBean.DataBean courseSectionBean = onlineVideoDetailsBean.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips rendering when the response has no data or the WebView is no
                            // longer set.
                            if (courseSectionBean != null && webView != null) {
                                webView.getSettings().setDefaultFontSize(13);
                                // Wraps the description in a div with a grey text style. The base
                                // URL is null, so relative links in the description do not resolve
                                // against any site.
                                webView.loadDataWithBaseURL(null, "<style>div,div p{color:#787e7f;}</style><div>" + courseSectionBean.getDescription() + "<div>", "text/html", "UTF-8", null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base class's onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only when it still points to this instance, so destroying an older
        // instance leaves a newer instance's reference intact.
        if (onLineVideoDetailsActivity == this) {
            onLineVideoDetailsActivity = null;
        }
    }
}
