/*
 * Shows a course photo album as a grid and opens a full-screen viewer on tap. loadData fetches the
 * album as JSON for the tlsid and uId arguments. When the code is "800" it swaps in the new bean
 * and list items on the UI thread. The adapter draws straight from listAll, so clearing it,
 * refilling it and calling notifyDataSetChanged is what refreshes the grid. A tap hands every URL,
 * the tapped position and the whole bean to ImageShowActivity.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.CourseAlbumBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumFragment extends BaseFragment {
    /**
     * Shared by the adapter and the click handler and only changed in place, so both always see
     * the same list object.
     */
    private List<CourseAlbumBean.DataBean.ListBean> listAll = new ArrayList<>();
    private CommonAdapter adapterServ;
    /**
     * Last accepted response, kept so the viewer can be given the full bean; null until the first
     * "800" answer arrives.
     */
    private CourseAlbumBean courseAlbumBean;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_class_album;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEventAndData() {
        // Needs the fragment's view to exist already, since the grid is found through getView().
        GridView gridView = (GridView) getView().findViewById(R.id.album_grid);
        adapterServ = new CommonAdapter<CourseAlbumBean.DataBean.ListBean>(getActivity(), R.layout.item_class_album, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, CourseAlbumBean.DataBean.ListBean item, int position) {
                viewHolder.setImageViewNetUrl(R.id.album_image, item.getUrl());
            }
        };
        gridView.setAdapter(adapterServ);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL list is rebuilt from listAll on every tap, so index position matches the
                // tapped cell; with five photos, tapping the third passes five URLs and position
                // 2.
                ArrayList<String> imageList = new ArrayList<>();
                for (CourseAlbumBean.DataBean.ListBean item : listAll) {
                    imageList.add(item.getUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imageList", imageList);
                bundle.putString("where", "course");
                bundle.putInt("position", position);
                bundle.putSerializable("courseAlbumBean", courseAlbumBean);
                Intent intent = new Intent(getActivity(), ImageShowActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // Both argument strings are joined into the query as they are; a missing argument is
        // concatenated as the text null.
        String url = "https://www.edu-server.example/index.php?s=teacherApp&c=Course&a=classAlbum&tlsid=" + getArguments().getString("tlsid") + "&student_id=" + getArguments().getString("uId");
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final CourseAlbumBean bean = JsonUtils.getResultCodeList(jsonStr, CourseAlbumBean.class);
                // Any other code leaves the grid and bean untouched. The list and adapter change
                // only inside runOnUiThread, because an adapter's data must change on the thread
                // that draws it.
                if (bean.getCode().equals("800")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            courseAlbumBean = bean;
                            listAll.clear();
                            listAll.addAll(bean.getData().getList());
                            adapterServ.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
