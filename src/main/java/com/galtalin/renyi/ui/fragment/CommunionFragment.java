/*
 * Builds a four-tab course list: a pager of four OnlineFragment pages above a row of tabs, each
 * with a highlighted icon, a normal icon and an underline. Tab clicks and page swipes both reach
 * menuTagShowOrHide, so the highlight follows the pager either way. Until the first click or page
 * change, tab state is whatever the layout defines.
 */
package com.galtalin.renyi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.FragmentVPagerAdapter;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.view.DecoratorViewPager;

import java.util.ArrayList;
import java.util.List;

public class CommunionFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
    @BindView(R.id.all_image_hl)
    ImageView allImageHl;
    @BindView(R.id.all_image_nor)
    ImageView allImageNor;
    @BindView(R.id.all_tv)
    TextView allTv;
    @BindView(R.id.all_rel)
    RelativeLayout allRel;
    @BindView(R.id.tab_line01)
    View tabLine01;
    @BindView(R.id.thr_image_hl)
    ImageView thrImageHl;
    @BindView(R.id.thr_image_nor)
    ImageView thrImageNor;
    @BindView(R.id.thr_tv)
    TextView thrTv;
    @BindView(R.id.thr_rel)
    RelativeLayout thrRel;
    @BindView(R.id.tab_line02)
    View tabLine02;
    @BindView(R.id.fau_image_hl)
    ImageView fauImageHl;
    @BindView(R.id.fau_image_nor)
    ImageView fauImageNor;
    @BindView(R.id.fau_tv)
    TextView fauTv;
    @BindView(R.id.fau_rel)
    RelativeLayout fauRel;
    @BindView(R.id.tab_line03)
    View tabLine03;
    @BindView(R.id.wu_image_hl)
    ImageView wuImageHl;
    @BindView(R.id.wu_image_nor)
    ImageView wuImageNor;
    @BindView(R.id.wu_tv)
    TextView wuTv;
    @BindView(R.id.wu_rel)
    RelativeLayout wuRel;
    @BindView(R.id.tab_line04)
    View tabLine04;
    @BindView(R.id.view_pager)
    DecoratorViewPager viewPager;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    /**
     * These three lists are filled in tab order all, thr, fau, wu, so index i in each list matches
     * pager page i.
     */
    private List<View> line_List;
    private List<ImageView> img_Hl_List;
    private List<ImageView> img_Nor_List;


    @Override
    protected int getlayoutId() {
        // The loading indicator starts when the layout id is requested and is dismissed in
        // loadData.
        showLoaing();
        return R.layout.fragment_communion;
    }

    @Override
    protected void initView() {
        headTitleTv.setText("课程列表");
        line_List = new ArrayList<>();
        line_List.add(tabLine01);
        line_List.add(tabLine02);
        line_List.add(tabLine03);
        line_List.add(tabLine04);

        img_Hl_List = new ArrayList<>();
        img_Hl_List.add(allImageHl);
        img_Hl_List.add(thrImageHl);
        img_Hl_List.add(fauImageHl);
        img_Hl_List.add(wuImageHl);
        img_Nor_List = new ArrayList<>();
        img_Nor_List.add(allImageNor);
        img_Nor_List.add(thrImageNor);
        img_Nor_List.add(fauImageNor);
        img_Nor_List.add(wuImageNor);

        viewPager.addOnPageChangeListener(this);
        //适配器
        List<Fragment> fragments = new ArrayList<>();
        for(int i=0;i<4;i++){
            OnlineFragment fragment = new OnlineFragment();
            Bundle bundle = new Bundle();
            // Each page's type argument is its position plus 5, so pages 0 to 3 carry types 5 to
            // 8.
            bundle.putInt("type",i+5);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // A limit of 4 keeps all four page fragments alive as the user switches tabs, so they are
        // not rebuilt on each switch.
        viewPager.setOffscreenPageLimit(4);
        FragmentVPagerAdapter adapter = new FragmentVPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

        dismissLoading();
    }

    @Override
    protected void initEventAndData() {
        allRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab is highlighted before the pager moves. If the page changes,
                // onPageSelected calls menuTagShowOrHide again with the same index and the state
                // stays the same.
                menuTagShowOrHide(0);
                viewPager.setCurrentItem(0);
            }
        });thrRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuTagShowOrHide(1);
                viewPager.setCurrentItem(1);
            }
        });fauRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuTagShowOrHide(2);
                viewPager.setCurrentItem(2);
            }
        });wuRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuTagShowOrHide(3);
                viewPager.setCurrentItem(3);
            }
        });
    }

    /**
     * 图标显示隐藏
     */
    private void menuTagShowOrHide(int selected) {
        // Shows the highlighted icon and underline for the selected index and the normal icon for
        // every other tab. An index outside 0 to 3 leaves all four tabs unselected.
        for (int i = 0; i < 4; i++) {
            if (i == selected) {
                img_Hl_List.get(i).setVisibility(View.VISIBLE);
                img_Nor_List.get(i).setVisibility(View.INVISIBLE);
                line_List.get(i).setVisibility(View.VISIBLE);
            } else {
                img_Hl_List.get(i).setVisibility(View.INVISIBLE);
                img_Nor_List.get(i).setVisibility(View.VISIBLE);
                line_List.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step when the user swipes instead of tapping.
        menuTagShowOrHide(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
