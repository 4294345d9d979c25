/*
 * Shows the signed-in teacher's assessment list, loaded page by page, with a dialog for filtering
 * it by class. initView reads the user, school and student ids from shared preferences and builds
 * the class dialog. initEventAndData wires the listeners and the list adapter, and loadData then
 * starts two independent requests: one fills the dialog's class list, the other appends a page of
 * assessments to listAll. Picking a class empties listAll and reloads from page 1 for that grade.
 * Scrolling to the bottom requests the next page while pages remain, and tapping an assessment
 * opens AssessmentActivity unless its status is "0".
 */
package com.galtalin.renyi.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.AssessListFrgBean;
import com.galtalin.renyi.model.ClassListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.AssessmentActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment {
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.class_title_tv)
    TextView classTitleTv;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * adapterList draws listAll. adapterServ draws the dialog's class list and stays null until
     * the class list request succeeds.
     */
    private CommonAdapter adapterList;
    private CommonAdapter adapterServ;
    private Dialog dialog;
    private ListView selectlv;
    /**
     * Class options from the server, with an extra entry at index 0 that has empty name fields and
     * an empty grade id.
     */
    private List<ClassListBean.DataBean> list;
    /**
     * Row in the dialog that shows the check mark; it starts at 0, the prepended entry.
     */
    private int selectedIndex = 0;
    /**
     * Latest assessment page response; the scroll listener reads its code and page count to decide
     * whether to request more.
     */
    private AssessListFrgBean resultCodeList;
    private String uid;
    private String schoolid;
    private int page = 1;
    /**
     * Set by onScroll when the last row is visible and cleared once onScrollStateChanged acts on
     * it.
     */
    private boolean isBottom = false;
    /**
     * Every assessment page loaded so far; adapterList is built on this same list, so adding rows
     * and notifying the adapter redraws them.
     */
    private List<AssessListFrgBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * Empty until a class is picked; the prepended class entry also carries an empty grade id, so
     * picking it sends the same request as the first load.
     */
    private String gradeid = "";
    private String teacherid;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        showLoaing();
        // The dialog is built once here and shown again each time the class title is tapped, so
        // the selection and adapter survive between showings.
        dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.setContentView(R.layout.select_type_course);
        selectlv = (ListView) dialog.findViewById(R.id.selectlv);
        headTitleTv.setText(R.string.main_tab_msg_text);
        // Values come from the "USER_SP_NAME" preferences; uid is sent in both requests and as
        // "teacherid" in the bundle.
        SPNewUtils sp = new SPNewUtils(getActivity(), "USER_SP_NAME");
        uid = sp.getString("uId");
        schoolid = sp.getString("school_id");
        teacherid = sp.getString("student_id");
    }

    @Override
    protected void initEventAndData() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //这里没有加请求网络的方法，在这里实现刷新解析数据的逻辑


                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, 500);

            }
        });


        selectlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Resets paging for the chosen class: for example, picking row 2 clears listAll,
                // sets page to 1 and gradeid to row 2's grade id, then requests page 1.
                classTitleTv.setText(list.get(position).getName() + list.get(position).getClassname());
                if (listAll.size() != 0) {
                    listAll.clear();
                }
                page = 1;
                gradeid = list.get(position).getGrade_id();

                getDataString();
                // The request is asynchronous, so this redraw shows the emptied list until the
                // response appends the new rows.
                adapterList.notifyDataSetChanged();

                selectedIndex = position;
                // Redraws the dialog rows so the check mark moves to the new selectedIndex.
                adapterServ.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Bundle bundle = new Bundle();
                bundle.putString("gradeid", listAll.get(position).getGrade_id());
                bundle.putString("teacherid", uid);
                bundle.putString("stageid", listAll.get(position).getStageid());
                bundle.putString("schoolid", schoolid);
                bundle.putString("title", listAll.get(position).getAssname());

                // Status "0" means the assessment is not yet open; only a toast saying the
                // assessment date has not arrived is shown and no activity starts.
                if (listAll.get(position).getStatus().equals("0")) {
                    Toast.makeText(getActivity(), "未到评估日期", Toast.LENGTH_SHORT).show();
                } else {
                    bundle.putString("status", listAll.get(position).getStatus());
                    bundle.putString("time", listAll.get(position).getStagetime());
                    Intent intent = new Intent(getActivity(), AssessmentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });

        classTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // The next page is requested only after a bottom hit, once scrolling stops, and
                // only when the last response had code "800". Page is raised before the check, so
                // with a page count of 3, reaching the bottom on page 3 sets page to 4 and sends
                // nothing.
                if (isBottom == true && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && resultCodeList != null && resultCodeList.getCode().equals("800")) {
                    isBottom = false;
                    page++;

                    if (page <= Integer.parseInt(resultCodeList.getData().getPageInfo().getPageCount())) {
                        getDataString();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 the last row
                // is on screen, so isBottom becomes true; an empty list (0 + 0 == 0) also sets it.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });


        adapterList = new CommonAdapter<AssessListFrgBean.DataBean.ListBean>(getActivity(), R.layout.item_assess_teac_list_layout, listAll) {

            @Override
            protected void convert(ViewHolder viewHolder, AssessListFrgBean.DataBean.ListBean listBean, int position) {

                viewHolder.setImageViewNetUrl(R.id.cover, listBean.getThumb());
                viewHolder.setText(R.id.title, listBean.getAssname() + "学生项目评测");

                // Status "0" shows not started with the unlock time, "1" shows unfinished with the
                // unlock time, and any other value shows finished with the completion time.
                if (listBean.getStatus().equals("0")) {
                    viewHolder.setText(R.id.bt_status, "未开始");
                    viewHolder.setText(R.id.time, "解锁时间：" + listBean.getStagetime());
                    viewHolder.setBackgroundRes(R.id.bt_status, R.drawable.bt_shape_aess_no_open);
                } else if (listBean.getStatus().equals("1")) {
                    viewHolder.setText(R.id.bt_status, "未完成");
                    viewHolder.setText(R.id.time, "解锁时间：" + listBean.getStagetime());
                    viewHolder.setBackgroundRes(R.id.bt_status, R.drawable.bt_shape_aess_no);

                } else {
                    viewHolder.setText(R.id.bt_status, "已完成");
                    viewHolder.setText(R.id.time, "完成时间：" + listBean.getStagetime());
                    viewHolder.setBackgroundRes(R.id.bt_status, R.drawable.bt_shape_aess_ok);

                }

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);

            }
        };
        if (listView != null) {
            listView.setAdapter(adapterList);
        }

    }

    @Override
    protected void loadData() {
        // The two requests run independently; the assessment list does not wait for the class
        // list.
        getDataClassString();
        getDataString();
    }

    private void getDataClassString() {
        OkHttpUtils.getStringDataForGet("https://www.app-service.example/index.php?s=teacherApp&c=Circle&a=classList&userid=" + uid, new JsonCallback() {
            @Override
            public void getJsonCallback(String result) {
                ClassListBean resultCodeList = JsonUtils.getResultCodeList(result, ClassListBean.class);
                // "800" with data is the success answer. On any other answer the dialog gets no
                // adapter.
                if (resultCodeList != null && resultCodeList.getCode().equals("800") && resultCodeList.getData() != null) {
                    list = resultCodeList.getData();
                    // Builds the "全部" (all) entry placed ahead of the server's classes at index 0.
                    ClassListBean.DataBean dataBean = new ClassListBean.DataBean();
                    dataBean.setName("全部");
                    dataBean.setClassname("");
                    dataBean.setClass_id("");
                    dataBean.setGrade_id("");
                    list.add(0, dataBean);
                    if (list != null && list.size() > 0 && getActivity() != null) {
                        // The adapter is created and attached inside runOnUiThread; it is skipped
                        // when the fragment no longer has an activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapterServ = new CommonAdapter<ClassListBean.DataBean>(getActivity(), R.layout.item_select_type_course, list) {

                                    @Override
                                    protected void convert(ViewHolder viewHolder, ClassListBean.DataBean dataBean, int position) {
                                        viewHolder.setText(R.id.type, dataBean.getName());
                                        // Only the row at selectedIndex shows the check view;
                                        // every other row hides it.
                                        if (selectedIndex == position) {
                                            viewHolder.setVisible(R.id.change, true);
                                        } else {
                                            viewHolder.setVisible(R.id.change, false);
                                        }
                                    }

                                    @Override
                                    public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                        super.onViewHolderCreated(holder, itemView);
                                    }
                                };
                                selectlv.setAdapter(adapterServ);

                            }
                        });

                    }

                }
            }
        });
    }

    private void getDataString() {
        OkHttpUtils.getStringDataForGet("https://www.app-service.example/index.php?s=app&c=t_assess_interface&a=assess_index&page=" + page + "&gradeid=" + gradeid + "&teacherid=" + uid + "&schoolid=" + schoolid, new JsonCallback() {
            @Override
            public void getJsonCallback(final String result) {

                // The field is updated before the activity check, so the scroll listener sees the
                // newest page count even if the screen is gone.
                resultCodeList = JsonUtils.getResultCodeList(result, AssessListFrgBean.class);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On code "800" the page's rows are appended to listAll, not put in its
                        // place, which is how scrolling builds up the list.
                        if (resultCodeList != null && resultCodeList.getCode().equals("800")) {
                            List<AssessListFrgBean.DataBean.ListBean> list = resultCodeList.getData().getList();
                            if (list != null) {
                                listAll.addAll(list);
                            }
                            if (list != null && list.size() > 0) {
                                adapterList.notifyDataSetChanged();
                            }
                            // The empty image is shown only when no rows have been loaded at all;
                            // a failed response hides it.
                            if (listAll.size() == 0) {
                                showNullImage(1);
                            } else {
                                showNullImage(0);
                            }

                        } else {
                            showNullImage(0);
                        }
                        // Loading is dismissed after every response that reaches the UI thread,
                        // whether it succeeded or not.
                        dismissLoading();
                    }
                });
            }
        });

    }

}
