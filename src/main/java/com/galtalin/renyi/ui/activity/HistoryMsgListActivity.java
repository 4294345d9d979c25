package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.MsgListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class HistoryMsgListActivity extends BaseActivity {
    private ListView listView;
    private CommonAdapter adapterServ;
    private int page = 1;
    private List<MsgListBean.DataBean.ListBean> listAll = new ArrayList<>();
    private boolean isBottom = false;
    private MsgListBean msgListBean;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initView() {
        showBackground();
        showTitleAndBack("历史消息");
        listView = (ListView) findViewById(R.id.msg_list_view);
        Bundle bundle = getIntent().getExtras();
        url = "https://www.edu-server.example/index.php?s=teacherApp&c=Login&a=messageList&userid=" + bundle.getString("uid")
                + "&gradeid=" + bundle.getString("gradeid") + "&classid=" + bundle.getString("classid");
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEventAndData() {
        adapterServ = new CommonAdapter<MsgListBean.DataBean.ListBean>(this, R.layout.item_msg_list_layout, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, MsgListBean.DataBean.ListBean item, int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image, item.getHeadphoto());
                viewHolder.setText(R.id.title_tv, item.getContent());
                viewHolder.setText(R.id.name, item.getTitle());
                viewHolder.setText(R.id.time, item.getCreatetime());
            }
        };
        listView.setAdapter(adapterServ);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", listAll.get(position).getId());
                Intent intent = new Intent(HistoryMsgListActivity.this, GroupDeatalsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isBottom = false;
                    page++;
                    if (page <= Integer.parseInt(msgListBean.getData().getPageInfo().getPageCount())) {
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
        getData();
    }

    private void getData() {
        OkHttpUtils.getStringDataForGet(url + "&page=" + page, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                msgListBean = JsonUtils.getResultCodeList(jsonStr, MsgListBean.class);
                if (msgListBean.getCode().equals("800")) {
                    final List<MsgListBean.DataBean.ListBean> list = msgListBean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listAll.addAll(list);
                            if (listAll.size() > 0) {
                                adapterServ.notifyDataSetChanged();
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
