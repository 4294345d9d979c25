/*
 * Shows two child pages, a class-status page and HomeSchFragment, under a pair of tab titles, with
 * a dialog of classes that filters whichever page is showing. initView builds the dialog and the
 * pager. initEventAndData then wires the dialog rows, the class title and both tabs. loadData
 * fetches the class list and, on the UI thread, gives the dialog its adapter. Picking a row
 * broadcasts the chosen grade and class ids to the current page and records the row in statusIndex
 * or parentIndex, so each page keeps its own choice, and switching pages restores that page's
 * choice in the class title.
 */
package com.galtalin.renyi.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.FragmentVPagerAdapter;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.ClassListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.DecoratorViewPager;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    DecoratorViewPager viewPager;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.class_title_tv)
    TextView classTitleTv;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tab_line01)
    View tabLine01;
    @BindView(R.id.tab_line02)
    View tabLine02;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    /**
     * These are the rows of the class dialog. The list has no adapter until the class list has
     * loaded.
     */
    private ListView selectlv;
    private CommonAdapter adapterServ;
    private Dialog dialog;
    /**
     * statusIndex is the selected row in the class dialog for page 0 and parentIndex the selected
     * row for page 1. Both start at 0, the "全部" entry inserted after loading.
     */
    private int statusIndex = 0;
    private int parentIndex = 0;
    /**
     * These are the class rows shown in the dialog, with the added "全部" entry at index 0. The list
     * is null until the first successful load, which is why every title update checks it first.
     */
    private List<ClassListBean.DataBean> list;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initView() {
        //对话框
        dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.setContentView(R.layout.select_type_course);
        // selectlv lives inside the dialog's layout, so it is found through the dialog.
        // initEventAndData needs it set here before it can add its click listener.
        selectlv = (ListView) dialog.findViewById(R.id.selectlv);
        dialog.setCancelable(true);
        headTitleTv.setText("班级专区");
        /**
         * 页面内容
         */

        List<Fragment> fragments = new ArrayList<>();
        // Page order fixes the indexes used everywhere below: 0 is the class-status page and 1 is
        // HomeSchFragment.
        ClassStatusFragment classStatusFragment = new ClassStatusFragment();
        HomeSchFragment homeSchFragment = new HomeSchFragment();
        fragments.add(classStatusFragment);
        fragments.add(homeSchFragment);
        FragmentVPagerAdapter adapter = new FragmentVPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The listener keeps the tab marks and the class title in step when the user swipes
        // instead of tapping a tab.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initEventAndData() {

        selectlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows come from list, which is what the adapter shows, so i indexes it directly.
                // For "全部" the empty classname leaves just that word, and its empty ids go into
                // the bundle.
                classTitleTv.setText(list.get(i).getName()+list.get(i).getClassname());
                Bundle bundle = new Bundle();
                bundle.putString("gradeid",list.get(i).getGrade_id());
                bundle.putString("classid",list.get(i).getClass_id());
                // Page 0 gets the ids through the context's sendBroadcast. Page 1 gets them
                // through LocalBroadcastManager, where HomeSchFragment registers its receiver for
                // "broadcast.updateParent".
                if (viewPager.getCurrentItem() == 0) {
                    //按班级查看位置
                    Intent intent = new Intent("broadcast.updateClassStatus");
                    intent.putExtras(bundle);
                    getActivity().sendBroadcast(intent);
                    statusIndex = i;
                }
                if (viewPager.getCurrentItem() ==1) {
                    //按学生查看位置
                    Intent intent = new Intent("broadcast.updateParent");
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    parentIndex = i;
                }

                // Rebinds the rows so the check mark moves to the new statusIndex or parentIndex.
                adapterServ.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        //顶部spinner
        classTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.show();
            }
        });
        tvTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab marks are set here directly. setCurrentItem also fires onPageSelected
                // when the page actually changes, which repeats the same updates.
                setTabStatus(0);
                viewPager.setCurrentItem(0);
                // The guard covers taps before the class list has loaded, when list is still null.
                if(list!=null&&list.size()!=0) {
                    classTitleTv.setText(list.get(statusIndex).getName()+list.get(statusIndex).getClassname());
                }
            }
        });
        tvTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(1);
                setTabStatus(1);
                if(list!=null&&list.size()!=0) {
                    classTitleTv.setText(list.get(parentIndex).getName()+list.get(parentIndex).getClassname());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getDataString();
    }

    private void getDataString() {

        // The user id comes from the "USER_SP_NAME" preferences under "uId" and is appended to the
        // query as it is.
        String url = "https://www.school-api.example/index.php?s=teacherApp&c=Circle&a=classList&userid=" + new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId");
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                ClassListBean resultCodeList = JsonUtils.getResultCodeList(jsonStr, ClassListBean.class);
                // Only a code of "800" with data fills the list. Any other answer leaves list and
                // the dialog as they were.
                if (resultCodeList != null && resultCodeList.getCode().equals("800") && resultCodeList.getData() != null) {
                    // list is the response's own list, so the "全部" row is inserted into it. If the
                    // server returns three classes, the list ends with four rows, and row 1 is the
                    // first class from the server.
                    list = resultCodeList.getData();
                    ClassListBean.DataBean dataBean = new ClassListBean.DataBean();
                    dataBean.setName("全部");
                    dataBean.setClassname("");
                    dataBean.setClass_id("");
                    dataBean.setGrade_id("");
                    list.add(0,dataBean);
                    // getActivity() is null once the fragment has been detached; in that case the
                    // dialog is not filled.
                    if (list != null && list.size() > 0 && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter is built on every successful load and replaces the
                                // one before. adapterServ therefore exists only after this runs,
                                // and the dialog's row click relies on it.
                                adapterServ = new CommonAdapter<ClassListBean.DataBean>(getActivity(), R.layout.item_select_type_course, list) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, ClassListBean.DataBean item, int position) {

                                        viewHolder.setText(R.id.type, item.getName()+item.getClassname());

                                        // The current page is read at bind time, so the same
                                        // adapter shows the statusIndex mark on page 0 and the
                                        // parentIndex mark on page 1.
                                        if (viewPager.getCurrentItem() == 0) {
                                            // Only the row whose position equals the page's stored
                                            // index shows the change mark. Every other row is set
                                            // hidden explicitly, so no other row shows it.
                                            if (statusIndex == position) {
                                                viewHolder.setVisible(R.id.change, true); //按班级查看位置
                                            } else {
                                                viewHolder.setVisible(R.id.change, false);
                                            }
                                        } else {
                                            if (parentIndex == position) {
                                                viewHolder.setVisible(R.id.change, true); //按学生查看位置
                                            } else {
                                                viewHolder.setVisible(R.id.change, false);
                                            }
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTabStatus(position);
        // This runs for swipes and tab taps alike. It sets the tab marks and restores the new
        // page's stored class choice in the title; for example, it shows "全部" on page 1 while page
        // 0 keeps a class chosen earlier.
        if (position ==0){
            if(list!=null&&list.size()!=0) {
                classTitleTv.setText(list.get(statusIndex).getName() + list.get(statusIndex).getClassname());
            }
        }else{
            if(list!=null&&list.size()!=0) {
                classTitleTv.setText(list.get(parentIndex).getName() + list.get(parentIndex).getClassname());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Index 0 shows the first tab's line and gives its title color6, with the second title in
     * color9. Index 1 swaps them, and any other value changes nothing.
     */
    private void setTabStatus(int i) {
        if (i == 0) {
            tabLine01.setVisibility(View.VISIBLE);
            tabLine02.setVisibility(View.INVISIBLE);
            tvTitle1.setTextColor(ContextCompat.getColor(getActivity(), R.color.color6));
            tvTitle2.setTextColor(ContextCompat.getColor(getActivity(), R.color.color9));
        }
        if (i == 1) {
            tabLine01.setVisibility(View.INVISIBLE);
            tabLine02.setVisibility(View.VISIBLE);
            tvTitle1.setTextColor(ContextCompat.getColor(getActivity(), R.color.color9));
            tvTitle2.setTextColor(ContextCompat.getColor(getActivity(), R.color.color6));
        }
    }


}
