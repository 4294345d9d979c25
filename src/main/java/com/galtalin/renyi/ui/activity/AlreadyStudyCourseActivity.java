/*
 * Shows one course that has already been taught. The header comes from intent extras, and a GET
 * request fills in how many students handed in homework. A two-page ViewPager holds an album
 * fragment and a student homework fragment, with two title tabs kept in step with it. A tab click
 * moves the pager and sets the highlight, and a swipe reaches onPageSelected, which sets the
 * highlight too. Tapping the student count opens AlreadyLeanStudentActivity with the course's
 * tlsid.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.FragmentVPagerAdapter;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.ResultCode;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.fragment.ClassAlbumFragment;
import com.galtalin.renyi.ui.fragment.ClassStudentHomeworkFragment;

import java.util.ArrayList;
import java.util.List;

public class AlreadyStudyCourseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.stu_num)
    TextView stuNum;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.post_num)
    TextView postNum;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;

    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;

    /**
     * The list order matches the pager positions: index 0 is tvTitle1 for the album, and index 1
     * is tvTitle2 for homework.
     */
    private List<TextView> tList;
    private ClassAlbumFragment classAlbumFragment;
    private ClassStudentHomeworkFragment classStudentHomeworkFragment;
    @BindView(R.id.fl_control)
    ViewPager flControl;


    private String tlsid="";
    private String uId="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_study_course;
    }

    @Override
    protected void initView() {
        showBackground();
        tList = new ArrayList<>();
        tList.add(tvTitle1);
        tList.add(tvTitle2);
        // The extras are expected to carry the keys tlsid, uId, time, stum, title and url.
        Bundle bundle = this.getIntent().getExtras();

        tlsid=bundle.getString("tlsid");
        uId=bundle.getString("uId");
        timeTv.setText(bundle.getString("time"));
        stuNum.setText("已经上课"+bundle.getString("stum")+"人");
        titleTv.setText(bundle.getString("title"));
        // Called after tlsid is read, because the request URL is built from it.
        getCourseData();
        Glide.with(this).load(bundle.getString("url")).into(cover);
        flControl.addOnPageChangeListener(this);
        showTitleAndBack("课程详情");
        classAlbumFragment = new ClassAlbumFragment();
        // Both fragments receive this one Bundle carrying tlsid and uId.
        Bundle args= new Bundle();
        args.putString("tlsid",tlsid);
        args.putString("uId",uId);
        classAlbumFragment.setArguments(args);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(classAlbumFragment);
        classStudentHomeworkFragment = new ClassStudentHomeworkFragment();
        classStudentHomeworkFragment.setArguments(args);
        fragments.add(classStudentHomeworkFragment);

        FragmentVPagerAdapter adapter = new FragmentVPagerAdapter(getSupportFragmentManager(),fragments);
        flControl.setAdapter(adapter);

        tvTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flControl.setCurrentItem(0);
                // The highlight is set directly here as well. When the page actually changes,
                // onPageSelected sets it again with the same result.
                menuTagShowOrHide(0);
            }
        });

        tvTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flControl.setCurrentItem(1);
                menuTagShowOrHide(1);
            }
        });

        stuNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("tlsid", tlsid);
                Intent innerIntent = new Intent(AlreadyStudyCourseActivity.this, AlreadyLeanStudentActivity.class);
                innerIntent.putExtras(bundle);
                startActivity(innerIntent);
            }
        });

    }

    @Override
    protected void initEventAndData() {
        backRel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Loops over both tabs. The tab at the selected index gets colorSelect text on colore5f4f5,
     * and the other gets color6 on white. For example, selected = 1 highlights tvTitle2 and resets
     * tvTitle1.
     */
    private void menuTagShowOrHide(int selected) {
        for (int i = 0; i < 2; i++) {
            if (i == selected) {
                tList.get(i).setTextColor(ContextCompat.getColor(this, R.color.colorSelect));
                tList.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.colore5f4f5));
            } else {
                tList.get(i).setTextColor(ContextCompat.getColor(this, R.color.color6));
                tList.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        menuTagShowOrHide(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Requests the homework count for tlsid with type=1 and parses it as ResultCode on the
     * callback thread. Only an "800" reply moves to the UI thread to set postNum. Any other code
     * leaves the text unchanged and shows nothing.
     */
    private void getCourseData() {
        OkHttpUtils.getStringDataForGet("https://www.edu-server.example/index.php?s=teacherApp&c=Course&a=homework&type=1&tlsid="+tlsid, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final ResultCode rel = JsonUtils.getResultCodeList(jsonStr, ResultCode.class);
                if (rel.getCode().equals("800")) {
                    AlreadyStudyCourseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postNum.setText("提交作业"+rel.getData()+"人");
                        }
                    });
                }

            }
        });
    }
}
