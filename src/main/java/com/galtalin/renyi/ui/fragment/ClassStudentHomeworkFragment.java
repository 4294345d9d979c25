/*
 * Lists students' homework posts for one class. initEventAndData attaches an adapter that reads
 * straight from listAll. loadData fetches the list for the tlsid argument and, on a code of "800",
 * refills listAll on the UI thread and switches the empty-state image.
 */
package com.galtalin.renyi.ui.fragment;

import android.widget.ListView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.StudentHomeworkBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class ClassStudentHomeworkFragment extends BaseFragment {
    private List<StudentHomeworkBean.DataBean.ListBean> listAll = new ArrayList<>();
    private CommonAdapter adapterServ;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_class_homework;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEventAndData() {
        // Each row fills four views by id from one item: avatar image, name, content and add time.
        adapterServ = new CommonAdapter<StudentHomeworkBean.DataBean.ListBean>(getActivity(), R.layout.item_msg_list_layout, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, StudentHomeworkBean.DataBean.ListBean item, int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image, item.getAvatar());
                viewHolder.setText(R.id.name, item.getName());
                viewHolder.setText(R.id.title_tv, item.getContent());
                viewHolder.setText(R.id.time, item.getAddtime());
            }
        };
        ((ListView) getView().findViewById(R.id.homework_list_view)).setAdapter(adapterServ);
    }

    @Override
    protected void loadData() {
        // type=2 is fixed in the query; only tlsid comes from the arguments.
        String url = "https://www.edu-server.example/index.php?s=teacherApp&c=Course&a=homework&type=2&tlsid=" + getArguments().getString("tlsid");
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final StudentHomeworkBean bean = JsonUtils.getResultCodeList(jsonStr, StudentHomeworkBean.class);
                if (bean.getCode().equals("800")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listAll.clear();
                            listAll.addAll(bean.getData().getList());
                            adapterServ.notifyDataSetChanged();
                            // showNullImage receives 0 when at least one row came back and 1 when
                            // none did; three items pass 0, an empty list passes 1.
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
