/*
 * The main screen with four bottom tabs, each bound to one fragment. Tapping a tab hides the
 * visible fragment and shows or adds the chosen one, so fragments keep their state across
 * switches. Setup ends by showing the first tab.
 */
package com.galtalin.renyi.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.ui.fragment.CommunionFragment;
import com.galtalin.renyi.ui.fragment.GroupFragment;
import com.galtalin.renyi.ui.fragment.MsgFragment;
import com.galtalin.renyi.ui.fragment.PersonalFragment;

public class MainActivity extends BaseActivity {
    public static MainActivity mainActivity;
    /**
     * Indices 0 to 3 line up with the tab ids in initView, so the order must match in both arrays.
     */
    private Fragment[] fragments = {new CommunionFragment(), new GroupFragment(), new MsgFragment(), new PersonalFragment()};
    private TextView[] tabs = new TextView[4];
    /**
     * -1 means no fragment has been shown yet, so the first showTab call skips the hide step.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        mainActivity = this;
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        int[] ids = {R.id.tab_course, R.id.tab_group, R.id.tab_msg, R.id.tab_personal};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            tabs[i] = (TextView) findViewById(ids[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
    }

    @Override
    protected void initEventAndData() {
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added to main_container on first use and only shown afterwards. Tapping
        // the current tab hides and shows it in one transaction, so it stays visible.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_container, fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < 4; i++) {
            // Repaints all four tabs each time, so exactly one tab carries the selected colour.
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorSelect : R.color.color9));
        }
        current = index;
    }
}
