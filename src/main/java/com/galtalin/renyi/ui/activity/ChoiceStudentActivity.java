/*
 * Lets a teacher pick students from a paged list and passes the chosen ids to
 * PostHomeworkActivity, together with the lid and pid extras it received. Pages are appended to
 * listAll, the adapter's backing list. The selection is kept separately in chosen as user ids, and
 * the adapter reads chosen to mark selected rows. Letting the list come to rest at its end loads
 * the next page, up to the page count from the latest response.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.HomeSchoolMsgBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStudentActivity extends BaseActivity {
    /**
     * Set when the layout id is requested, so it refers to the most recently created screen of
     * this type.
     */
    public static ChoiceStudentActivity choiceStudentActivity;
    private ListView listView;
    private CommonAdapter adapterServ;
    private HomeSchoolMsgBean resultCodeList;
    private List<HomeSchoolMsgBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * User ids in tap order. A tap either removes or adds an id, so the list never holds
     * duplicates.
     */
    private List<String> chosen = new ArrayList<>();
    private String lid, pid;
    /**
     * Next page to request. It starts at 1 and is incremented before each further load.
     */
    private int page = 1;
    private boolean isBottom = false;

    @Override
    protected int getLayoutId() {
        choiceStudentActivity = this;
        return R.layout.activity_choice_student;
    }

    @Override
    protected void initView() {
        showBackground();
        showTitleAndBack("选择学生");
        ((TextView) findViewById(R.id.op_tv)).setText("确定");
        findViewById(R.id.op_rel).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.list_view);
        lid = getIntent().getStringExtra("lid");
        pid = getIntent().getStringExtra("pid");
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.back_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.op_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen only shows a toast. Otherwise sid becomes the ids
                // joined by commas, e.g. "12,15", and this screen stays on the back stack.
                if (chosen.size() == 0) {
                    Toast.makeText(ChoiceStudentActivity.this, "请选择学生", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("lid", lid);
                    bundle.putString("pid", pid);
                    bundle.putString("sid", TextUtils.join(",", chosen));
                    Intent intent = new Intent(ChoiceStudentActivity.this, PostHomeworkActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String id = listAll.get(i).getUserid();
                // remove returns false when the id was absent, so one tap selects a student and
                // the next tap deselects them.
                if (!chosen.remove(id)) {
                    chosen.add(id);
                }
                adapterServ.notifyDataSetChanged();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loading waits until scrolling stops at the bottom instead of firing on every
                // onScroll call. isBottom is cleared first, so one stop triggers at most one
                // request.
                if (isBottom && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isBottom = false;
                    page++;
                    // The page count comes as a string from the last successful response. With a
                    // count of 3, stops at the bottom load pages 2 and 3, and later stops send
                    // nothing.
                    if (page <= Integer.parseInt(resultCodeList.getData().getPageInfo().getPageCount())) {
                        getDataString();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Becomes true once the last item is visible, including when the whole list fits
                // on screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
        adapterServ = new CommonAdapter<HomeSchoolMsgBean.DataBean.ListBean>(this, R.layout.item_select_type_course, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeSchoolMsgBean.DataBean.ListBean item, int position) {
                viewHolder.setText(R.id.type, item.getName());
                viewHolder.setVisible(R.id.change, chosen.contains(item.getUserid()));
            }
        };
        listView.setAdapter(adapterServ);
        getDataString();
    }

    private void getDataString() {
        // The user id is read from stored preferences under "uId". The request does not include
        // lid or pid.
        String uid = new SPNewUtils(this, "USER_SP_NAME").getString("uId");
        String url = "https://www.school-api.example/index.php?s=teacherApp&c=Circle&a=stuList&userid=" + uid + "&page=" + page;
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final HomeSchoolMsgBean bean = JsonUtils.getResultCodeList(jsonStr, HomeSchoolMsgBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.getCode().equals("800")) {
                            resultCodeList = bean;
                            // Pages are appended and never replaced, so earlier selections stay
                            // valid as more students load.
                            listAll.addAll(bean.getData().getList());
                            adapterServ.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }
}
