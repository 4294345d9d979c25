/*
 * Lists online video lessons for one category, appending a page at a time as the user scrolls, and
 * opens OnLineVideoDetailsActivity for a tapped lesson. The "type" argument chooses the category
 * id sent with each request, and only type 5 shows and dismisses the loading view. Pull to refresh
 * clears the loaded rows and requests page 1 again. Every response is parsed into
 * onLineVideoListBean, which the scroll listener then reads to know the page count.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.OnLineVideoListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.OnLineVideoDetailsActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineFragment extends BaseFragment {
    @BindView(R.id.online_list_view)
    ListView onlineListView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * data holds the rows of the latest page only; dataAll holds every page loaded so far and is
     * the list the adapter draws.
     */
    private List<String> list;
    private CommonAdapter adapterServ;
    private OnLineVideoListBean onLineVideoListBean;
    private int page = 1;
    private boolean isBottom = false;
    private List<OnLineVideoListBean.DataBean.ListBean> dataAll = new ArrayList<>();
    private List<OnLineVideoListBean.DataBean.ListBean> data;
    /**
     * Sent as the cid request parameter; it stays empty for type 5 and for any type other than 6,
     * 7 or 8.
     */
    private String cid = "";
    /**
     * Copied from the "type" argument; getArguments() must not be null here, or initView fails.
     */
    private int flag = 0;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_online;
    }

    @Override
    protected void initView() {

        //获取传递过来的值
        flag = getArguments().getInt("type");
        // Mapping from type to cid: 5 gives "", 6 gives "6", 7 gives "8" and 8 gives "7".
        if (flag == 5) {
            showLoaing();
            cid = "";
        }
        if (flag == 6) {
            cid = "" + flag;
        }
        if (flag == 7) {
            cid = "" + (flag + 1);
        }
        if (flag == 8) {
            cid = "" + (flag - 1);
        }

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are cleared only when something has been loaded; page is reset to 1
                        // either way so the next response starts a fresh list.
                        if (onLineVideoListBean != null & dataAll != null & dataAll.size() != 0) {
                            dataAll.clear();
                            data.clear();
                            adapterServ.notifyDataSetChanged();
                        }
                        page = 1;
                        getSelectAblum();

                        // The spinner stops as soon as the request is sent, not when its response
                        // arrives.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, 500);

            }
        });
    }

    @Override
    protected void initEventAndData() {

        onlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Each lesson field is passed under its own bundle key for the details screen,
                // read from dataAll at the tapped position.
                bundle.putString("id", dataAll.get(position).getLessonid());
                bundle.putString("pid", dataAll.get(position).getPbsid());
                bundle.putString("title", dataAll.get(position).getName());
                bundle.putString("type", dataAll.get(position).getCatename());
                bundle.putString("lookNum", dataAll.get(position).getLessnum());
                bundle.putString("picUrl", dataAll.get(position).getThumb());
                bundle.putString("videUrl", dataAll.get(position).getVedio_path());
                Intent intent = new Intent(getActivity(), OnLineVideoDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        onlineListView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // A fetch is armed at the bottom and only sent when scrolling stops. Pages past
                // the count from the latest response are never requested, though page keeps
                // rising. No page is fetched until a successful response gives the count.
                if (isBottom == true && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && onLineVideoListBean != null && onLineVideoListBean.getCode().equals("800")) {
                    isBottom = false;
                    page++;

                    if (page <= Integer.parseInt(onLineVideoListBean.getData().getPageInfo().getPageCount())) {
                        getSelectAblum();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True whenever the last row is on screen, for example firstVisibleItem 8 plus
                // visibleItemCount 4 equals totalItemCount 12.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
        // Built on dataAll itself, so appending to dataAll and notifying the adapter redraws the
        // new rows.
        adapterServ = new CommonAdapter<OnLineVideoListBean.DataBean.ListBean>(
                getActivity(), R.layout.item_frg_online_layout, dataAll) {

            @Override
            protected void convert(ViewHolder viewHolder, OnLineVideoListBean.DataBean.ListBean listBean, int position) {
                viewHolder.setCornerRadiusImageViewNetUrl(R.id.cover_image_study, listBean.getThumb(), 10.0f);
                viewHolder.setText(R.id.title_tv, listBean.getName());
                // Shows the lesson count inside the "本月上课…次" (lessons this month) label.
                viewHolder.setText(R.id.stu_num_tv, "本月上课" + listBean.getLessnum() + "次");
                viewHolder.setText(R.id.type_tv, listBean.getCatename());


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


    //获取数据接口
    private void getSelectAblum() {
        // The user id is read from preferences on every request, not cached.
        String uId = new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId");
        OkHttpUtils.getStringDataForGet("https://www.app-service.example/index.php?s=teacherApp&c=Course&a=classList&userid=" + uId + "&page=" + page + "&cid=" + cid, new JsonCallback() {

            @Override
            public void getJsonCallback(String result) {
                onLineVideoListBean = JsonUtils.getResultCodeList(result, OnLineVideoListBean.class);
                // Only a code "800" response changes the screen; any other code leaves the rows
                // and the loading view as they are.
                if (onLineVideoListBean.getCode().equals("800")) {
                    data = onLineVideoListBean.getData().getList();
                    final List<OnLineVideoListBean.DataBean.ListBean> list = data;
                    // A screen left meanwhile has no activity or view to update.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view may be destroyed between the response and this runnable,
                            // and onlineListView would then be unusable.
                            if (getView() == null) {
                                return;
                            }
                            if (list != null) {
                                // Appends this page, so pages add up in dataAll until a refresh
                                // clears them.
                                dataAll.addAll(list);
                            }
                            if (list != null && list.size() > 0) {
                                adapterServ.notifyDataSetChanged();
                            }
                            onlineListView.setVisibility(View.VISIBLE);
                            // Only type 5 called showLoaing in initView, so only type 5 dismisses
                            // it here.
                            if (flag == 5) {
                                dismissLoading();
                            }
                            // The empty image is shown only when no rows have been loaded across
                            // all pages.
                            if (dataAll.size() == 0) {
                                showNullImage(1);
                            } else {
                                showNullImage(0);
                            }

                        }
                    });

                }


            }
        });
    }

    @Override
    protected void loadData() {
        // Loads page 1 using the page and cid values set up in the fields and in initView.
        getSelectAblum();
    }
}
