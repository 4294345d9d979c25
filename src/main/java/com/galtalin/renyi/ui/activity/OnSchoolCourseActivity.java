/*
 * Lists the user's finished courses a page at a time and opens AlreadyStudyCourseActivity for a
 * tapped course. initView reads uId from "USER_SP_NAME" and installs the click listener.
 * initEventAndData requests page 1, installs the scroll listener, then creates the adapter over
 * listAll. getCourseData and the scroll listener share page, isBottom and courseBean. A stop at
 * the bottom raises page and fetches it while page stays within pageCount, and each successful
 * response is appended to listAll.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.CourseBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

public class OnSchoolCourseActivity extends BaseActivity {
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.online_list_view)
    ListView onlineListView;
    /**
     * One-based page sent with each request; only the scroll listener raises it.
     */
    private int page = 1;
    /**
     * Marks that the last row was on screen; an idle scroll state consumes and clears it.
     */
    private boolean isBottom = false;
    /**
     * Backing list of the adapter. Pages are appended to it, and clicks read rows from it by
     * position.
     */
    private List<CourseBean.DataBean.ListBean> listAll = new ArrayList<>();
    private CommonAdapter adapterServ;
    /**
     * Latest parsed response, stored even when its code is not "800".
     */
    private CourseBean courseBean;
    /**
     * User id from shared preferences, sent as "userid" and passed on to the next screen.
     */
    private String uId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_school_course;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("已完成课程");
        backRel.setVisibility(backRel.VISIBLE);
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uId = new SPNewUtils(this, "USER_SP_NAME").getString("uId");

        onlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row position maps straight onto listAll. The target activity gets the course
                // id "tlsid", the user id, the thumbnail as "url", the update "time", the name as
                // "title" and the student count as "stum".
                bundle.putString("tlsid", listAll.get(position).getTlsid());
                bundle.putString("uId", uId);
                bundle.putString("url", listAll.get(position).getThumb());
                bundle.putString("time", listAll.get(position).getUpdatetime());
                bundle.putString("title", listAll.get(position).getName());
                bundle.putString("stum", listAll.get(position).getStunum());
                Intent intent = new Intent(OnSchoolCourseActivity.this, AlreadyStudyCourseActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initEventAndData() {
        // The request starts before adapterServ is assigned below. The response handler uses
        // adapterServ, so it relies on running after initEventAndData returns.
        getCourseData();
        onlineListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No page is fetched until a successful response gives the count.
                if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && courseBean != null && courseBean.getCode().equals("800")) {
                    isBottom = false;
                    page++;
                    // Example: with pageCount 2, page becomes 2 and is fetched; the next stop
                    // raises it to 3 and sends nothing.
                    if (page <= Integer.parseInt(courseBean.getData().getPageInfo().getPageCount())) {
                        getCourseData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first 3 plus visible 7 equals a total of 10, which marks the bottom. A
                // list shorter than the screen meets this right away.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
        adapterServ = new CommonAdapter<CourseBean.DataBean.ListBean>(OnSchoolCourseActivity.this, R.layout.item_arl_study_layout, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, CourseBean.DataBean.ListBean item, final int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image_study, item.getThumb());
                // The title text view shows the update time; the course name is only passed on
                // when a row is tapped.
                viewHolder.setText(R.id.title_tv, item.getUpdatetime());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }

        };
        if (onlineListView != null) {
            onlineListView.setAdapter(adapterServ);
        }
    }

    private void getCourseData() {
        // Both the user id and the current page are rebuilt into the URL on every call.
        String url = "https://www.school-app.example/index.php?s=teacherApp&c=Course&a=finishClassList&userid=" + uId + "&page=" + page;
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Stored before the code check, so a failed response also changes what the scroll
                // listener sees next.
                courseBean = JsonUtils.getResultCodeList(jsonStr, CourseBean.class);
                if (courseBean.getCode().equals("800")) {
                    final List<CourseBean.DataBean.ListBean> list = courseBean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends the page, and earlier pages stay.
                            listAll.addAll(list);
                            if (listAll != null && listAll.size() != 0) {
                                adapterServ.notifyDataSetChanged();
                            }
                            // Rows only accumulate, so the empty case arises only when no page so
                            // far has returned any rows.
                            if (listAll.size() > 0) {
                                showNullImage(0);
                            } else {
                                showNullImage(1);
                            }


                        }
                    });


                }
            }
        });
    }
}
