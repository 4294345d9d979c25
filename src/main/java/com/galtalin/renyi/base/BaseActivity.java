/*
 * A template for activities. onCreate sets the subclass's layout, binds ButterKnife fields, then
 * calls initView before initEventAndData, so bound views exist by the time either one runs. The
 * helper methods expect the layout to contain the null_image, head_title_tv and back_rel views.
 */
package com.galtalin.renyi.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtalin.renyi.R;
import com.galtalin.renyi.view.LoadingDialogGif;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initEventAndData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView because ButterKnife looks up views in the content
        // that was just set.
        ButterKnife.bind(this);
        initView();
        initEventAndData();
    }

    protected void SetTranslanteBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void showBackground() {
        getWindow().setBackgroundDrawableResource(R.color.white);
    }

    protected void dismissLoading() {
        LoadingDialogGif.disDialog();
    }

    protected void showNullImage(int show) {
        // Only the value 1 shows the view; any other value hides it with GONE.
        findViewById(R.id.null_image).setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    protected void showTitleAndBack(String title) {
        ((TextView) findViewById(R.id.head_title_tv)).setText(title);
        findViewById(R.id.back_rel).setVisibility(View.VISIBLE);
    }
}
