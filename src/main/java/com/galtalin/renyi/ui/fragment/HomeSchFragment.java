/*
 * Lists the students of a class page by page, and lets the user open a message screen for one
 * student or the message history for the current filter. initView reads the user id, requests page
 * 1 with no grade or class filter, and registers for "broadcast.updateParent" on
 * LocalBroadcastManager. initEventAndData wires the list and binds its adapter to listAll, which
 * collects the rows of every page fetched. Scrolling to the end and stopping requests the next
 * page. A broadcast from the class picker clears listAll, resets page to 1, and fetches again with
 * the new grade and class ids.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.HomeSchoolMsgBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.HistoryMsgListActivity;
import com.galtalin.renyi.ui.activity.PublishMsgActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSchFragment extends BaseFragment{

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.imagePage)
    ImageView imagePage;
    @BindView(R.id.add_msg)
    ImageView addMsg;
    /**
     * These are the rows of the most recent response. listAll holds all rows loaded so far for the
     * current filter.
     */
    private List<HomeSchoolMsgBean.DataBean.ListBean> list;
    private CommonAdapter adapterServ;
    private int page = 1;
    private HomeSchoolMsgBean resultCodeList;
    /**
     * onScroll sets this when the last row is visible, and onScrollStateChanged consumes it when
     * scrolling stops.
     */
    private boolean isBottom = false;
    private List<HomeSchoolMsgBean.DataBean.ListBean> listAll = new ArrayList<>();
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
        uid = new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId");
        addMsg.setBackgroundResource(R.mipmap.ic_sch_msg_hs_bg);

        getDataString();

        IntentFilter filter = new IntentFilter("broadcast.updateParent");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiverUpdateParent, filter);//注册接收器
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initView, so a recreated view does not leave an
        // older receiver still listening.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiverUpdateParent);
    }

    @Override
    protected void initEventAndData() {

        addMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // Passes the current filter ids, which are empty strings until a class has been
                // picked.
                bundle.putString("gradeid", gradeid);
                bundle.putString("classid", classid);
                bundle.putString("uid", uid);
                Intent intent = new Intent(getActivity(), HistoryMsgListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The adapter shows listAll, so i is an index into it here.
                bundle.putString("stuid",listAll.get(i).getUserid());
                bundle.putString("userid",uid);
                Intent intent = new Intent(getActivity(), PublishMsgActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // A page is requested only when the end was reached, scrolling has come to rest,
                // and the last response succeeded, since pageCount is read from that response.
                if (isBottom && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && resultCodeList != null && resultCodeList.getCode().equals("800")) {

                    {

                        isBottom = false;
                        page++;
                        // page grows even when no request follows. With a pageCount of "3", once
                        // page 3 is loaded, the next stop at the bottom makes page 4, which fails
                        // this test, and later stops keep raising page while fetching nothing.
                        if (page <= Integer.parseInt(resultCodeList.getData().getPageInfo().getPageCount())) {
                            getDataString();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // With 20 rows, a first visible row of 14 and 6 rows visible, 14 + 6 = 20 marks
                // the bottom. An empty list also counts, since 0 + 0 = 0.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
        adapterServ = new CommonAdapter<HomeSchoolMsgBean.DataBean.ListBean>(getActivity(), R.layout.item_home_sch_xml, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeSchoolMsgBean.DataBean.ListBean item, int position) {

                viewHolder.setImageViewNetUrl(R.id.cover_image, item.getAvatar());
                viewHolder.setText(R.id.name, item.getName());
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

    BroadcastReceiver broadcastReceiverUpdateParent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // listAll is the adapter's own list, so it is cleared in place rather than replaced.
            if (listAll.size() != 0) {
                listAll.clear();
            }
            if (list != null) {
                list.clear();
            }
            page = 1;
            Bundle bundle = intent.getExtras();
            // Picking "全部" sends empty ids, which gives the same unfiltered request as the first
            // load.
            gradeid = bundle.getString("gradeid");
            classid = bundle.getString("classid");
            getDataString();
            // Notifying now shows the emptied list at once, before the new page 1 arrives.
            adapterServ.notifyDataSetChanged();
        }
    };


    @Override
    protected void loadData() {


    }

    private void getDataString() {
        String url = "https://www.school-api.example/index.php?s=teacherApp&c=Circle&a=stuList&userid=" + uid + "&page=" + page+"&gradeid="+gradeid+"&classid="+classid;
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // This is stored before the switch to the UI thread and kept for the scroll
                // listener, which reads its code and pageCount.
                resultCodeList = JsonUtils.getResultCodeList(jsonStr, HomeSchoolMsgBean.class);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A failed answer shows the empty-page image. A success adds its rows to
                        // listAll, but with zero rows the adapter is not notified and the image
                        // keeps its current state.
                        if (resultCodeList != null && resultCodeList.getCode().equals("800")) {

                            list = resultCodeList.getData().getList();
                            listAll.addAll(list);
                            if (listAll != null && listAll.size() > 0) {
                                adapterServ.notifyDataSetChanged();

                                imagePage.setVisibility(View.INVISIBLE);

                            }
                        } else {
                            imagePage.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }


}
