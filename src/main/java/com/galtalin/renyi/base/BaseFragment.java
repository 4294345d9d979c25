/*
 * A template for fragments. onCreateView inflates the subclass's layout and binds ButterKnife to
 * it. onViewCreated then runs initView, initEventAndData and loadData in that order. The loading
 * helpers delegate to LoadingDialogGif, using the host activity.
 */
package com.galtalin.renyi.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtalin.renyi.R;
import com.galtalin.renyi.view.LoadingDialogGif;

public abstract class BaseFragment extends Fragment {

    protected abstract int getlayoutId();

    protected abstract void initView();

    protected abstract void initEventAndData();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getlayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEventAndData();
        loadData();
    }

    protected void showLoaing() {
        LoadingDialogGif.showLoading(getActivity());
    }

    protected void dismissLoading() {
        LoadingDialogGif.disDialog();
    }

    protected void showNullImage(int show) {
        // getView() returns the view created in onCreateView, so this works only while that view
        // exists. Only 1 shows null_image.
        getView().findViewById(R.id.null_image).setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }
}
