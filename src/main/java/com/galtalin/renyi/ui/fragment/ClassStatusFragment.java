/*
 * Shows a paged list of class posts fetched for the logged-in user. Each fetch appends its page to
 * listAll, which the adapter displays directly. Scrolling to the bottom loads the next page. An
 * update broadcast carrying a grade and class, or a child screen returning result 33, clears the
 * list and reloads from page 1. gradeid and classid start empty and only the broadcast sets them,
 * so the add button refuses until one arrives.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.ClassStutasBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.ClassStatusDetailsActivity;
import com.galtalin.renyi.ui.activity.PublishMsgOrNoticeActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassStatusFragment extends BaseFragment {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.imagePage)
    ImageView imagePage;
    @BindView(R.id.add_msg)
    ImageView addMsg;
    /**
     * The next page to request, counting from 1. The scroll listener advances it and every reload
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Set once the last row is visible and used up when scrolling stops.
     */
    private boolean isBottom = false;
    /**
     * Rows loaded so far across all pages. The adapter is built over this same list, so changes
     * appear after notifyDataSetChanged.
     */
    private List<ClassStutasBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * Only the rows from the most recent response.
     */
    private List<ClassStutasBean.DataBean.ListBean> list;
    /**
     * The last parsed response; its code and page count decide whether paging continues.
     */
    private ClassStutasBean resultCodeList;
    private CommonAdapter adapterServ;
    private String gradeid = "";
    private String classid = "";
    private String uid = "";

    @Override
    protected int getlayoutId() {
        return R.layout.activity_class_status_list;
    }

    @Override
    protected void initView() {
        imagePage.setBackgroundResource(R.mipmap.ic_page_data_null_bg);
        showLoaing();
        // The user id saved at login, read once and sent with every request.
        uid = new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId");
        addMsg.setBackgroundResource(R.mipmap.ic_class_status_add_bg);
        getDataString();
        // Registered on the host activity and paired with the unregister in onDestroyView.
        IntentFilter filter = new IntentFilter("broadcast.updateClassStatus");
        getActivity().registerReceiver(broadcastReceiverUpdateClassStatus, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiverUpdateClassStatus);
    }

    @Override
    protected void initEventAndData() {
        addMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gradeid stays empty until the broadcast supplies one, so posting is refused
                // before a class arrives.
                if (gradeid.equals("")) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("where", "classMsg");
                    bundle.putString("gradeid", gradeid);
                    bundle.putString("classid", classid);
                    bundle.putString("userid", uid);
                    Intent intent = new Intent(getActivity(), PublishMsgOrNoticeActivity.class);
                    intent.putExtras(bundle);
                    // Both child screens use request code 0; onActivityResult looks only at the
                    // result code.
                    startActivityForResult(intent, 0);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The list position indexes listAll directly.
                bundle.putString("id", listAll.get(position).getId());
                Intent intent = new Intent(getActivity(), ClassStatusDetailsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when the end was reached, scrolling is idle and the last reply
                // succeeded. page is advanced before the bound check: with a page count of 3,
                // reaching the end on page 3 moves page to 4 and fetches nothing.
                if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && resultCodeList != null && resultCodeList.getCode().equals("800")) {
                    isBottom = false;
                    page++;
                    if (page <= Integer.parseInt(resultCodeList.getData().getPageInfo().getPageCount())) {
                        getDataString();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // True when the last visible row is the last row. An empty list also counts,
                // because 0 + 0 == 0.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }

            }
        });

        adapterServ = new CommonAdapter<ClassStutasBean.DataBean.ListBean>(getActivity(), R.layout.class_status_msg_frg, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, ClassStutasBean.DataBean.ListBean item,
                                   int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image_study, item.getImg());
                viewHolder.setText(R.id.title_tv, item.getTitle());
                viewHolder.setText(R.id.info_tv, item.getGcname());
                viewHolder.setText(R.id.type_tv, "发布时间：" + item.getAddtime());

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };

        if (listView != null) {
            listView.setAdapter(adapterServ);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 从服务器获取数据
     */

    private void getDataString() {
        // gradeid and classid are appended as they stand, empty until a broadcast sets them.
        String url = "https://app.example/index.php?s=teacherApp&c=Circle&a=classDynamic&userid=" + uid + "&page=" + page + "&gradeid=" + gradeid + "&classid=" + classid;
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                resultCodeList = JsonUtils.getResultCodeList(jsonStr, ClassStutasBean.class);
                // A detached fragment gets no UI update, but the reply is still kept in
                // resultCodeList.
                if (getActivity() == null) {
                    return;
                }
                // 更新UI
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (resultCodeList != null && resultCodeList.getCode()
                                .equals("800")) {
                            list = resultCodeList.getData()
                                    .getList();
                            if (list != null) {
                                // Rows are appended, never replaced, so every reload must clear
                                // listAll first.
                                listAll.addAll(list);
                            }
                            if (list != null && list.size() > 0) {
                                adapterServ.notifyDataSetChanged();
                            }
                            // The placeholder depends on the total loaded, not this page alone. A
                            // failed reply shows it even if earlier rows remain.
                            imagePage.setVisibility(listAll.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                        } else {
                            imagePage.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    BroadcastReceiver broadcastReceiverUpdateClassStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //执行刷新操作
            if (listAll
                    .size() != 0) {
                // Needs extras holding gradeid and classid. The adapter is notified right after
                // the fetch starts, so the list empties before the new page arrives.
                listAll.clear();
            }
            if (list != null) {
                list.clear();
            }
            page = 1;
            gradeid = intent.getExtras().getString("gradeid");
            classid = intent.getExtras().getString("classid");
            getDataString();
            adapterServ.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result 33 from either child screen reloads from page 1, keeping the current grade
            // and class.
            case 33:
                if (listAll != null && listAll.size() != 0) {
                    listAll.clear();
                    adapterServ.notifyDataSetChanged();
                }
                page = 1;
                getDataString();
                break;
            default:
                break;
        }
    }
}
