/*
 * Lists the signed-in user's messages page by page. initView builds the base request URL from the
 * uId stored under "USER_SP_NAME". initEventAndData attaches an adapter over listAll, adds the
 * item-click and scroll listeners, and loads page 1. The scroll listener and getData share page,
 * isBottom and msgListBean. Reaching the last row and then stopping raises page and fetches it
 * while page does not exceed the server's pageCount, and each successful response is appended to
 * listAll.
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
import com.galtalin.renyi.model.MsgListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the current user's messages; tapping an entry opens GroupDeatalsActivity with that
 * entry's id.
 */
public class MsgListActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.msg_list_view)
    ListView msgListView;
    /**
     * Renders rows straight from listAll, so new pages appear by appending to that list and
     * calling notifyDataSetChanged.
     */
    private CommonAdapter adapterServ;
    /**
     * One-based page number sent as the "page" parameter. Only the scroll listener raises it, and
     * nothing lowers it.
     */
    private int page = 1;
    private List<MsgListBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * Set once the last row is on screen, and cleared when the next idle scroll state consumes it.
     */
    private boolean isBottom = false;
    /**
     * Latest parsed response, whether it succeeded or failed. The scroll listener reads its code
     * and pageCount before asking for more.
     */
    private MsgListBean msgListBean;
    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("消息中心");
        backRel.setVisibility(backRel.VISIBLE);
        String uId = new SPNewUtils(this, "USER_SP_NAME").getString("uId");
        // Base address without the page; getData appends "&page=" on each request.
        url = "https://www.school-app.example/index.php?s=teacherApp&c=Login&a=messageList&userid=" + uId;
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEventAndData() {
        adapterServ = new CommonAdapter<MsgListBean.DataBean.ListBean>(MsgListActivity.this, R.layout.item_msg_list_layout, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, MsgListBean.DataBean.ListBean item, final int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image, item.getHeadphoto());
                viewHolder.setText(R.id.title_tv, item.getContent());
                viewHolder.setText(R.id.name, item.getTitle());
                viewHolder.setText(R.id.time, item.getCreatetime());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }

        };
        if (msgListView != null) {
            msgListView.setAdapter(adapterServ);
        }

            msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // position indexes listAll directly, which works because the adapter's rows
                    // are exactly that list in the same order.
                    bundle.putString("id", listAll.get(position).getId());
                    Intent intent = new Intent(MsgListActivity.this, GroupDeatalsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });


        msgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && msgListBean != null
                        && msgListBean.getCode().equals("800")) {
                    isBottom = false;
                    // page grows on every qualifying stop, even past the last page. Example: with
                    // pageCount "3" and page 3, page becomes 4 and nothing is fetched; later stops
                    // keep counting up without sending requests.
                    page++;
                    // pageCount arrives as a string and is parsed on each check; a non-numeric
                    // value throws NumberFormatException.
                    if (page <= Integer.parseInt(msgListBean.getData().getPageInfo().getPageCount())) {
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 8 plus 5 visible equals a total of 13, so the bottom has
                // been reached. With fewer rows than fit on screen, this holds immediately.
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
                // The response is stored before its code is checked, so a failed page also changes
                // what the scroll listener sees.
                msgListBean = JsonUtils.getResultCodeList(jsonStr, MsgListBean.class);
                if (msgListBean.getCode().equals("800")) {
                    final List<MsgListBean.DataBean.ListBean> list = msgListBean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pages are appended, never replaced, so earlier rows stay when a
                            // later page comes back empty.
                            listAll.addAll(list);
                            if (listAll != null && listAll.size() > 0) {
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
