package cn.com.talletia.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.android.app.activity.BaseActivity;
import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;

/**
 * Base of the SDK's page fragments: the view comes from onCreateView with the activity's skin
 * inflater and is kept in rootView; once it exists, initData, initViews and initViewEvents run in
 * that order.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateView(BaseLayoutInflater.from(getActivity()), container, savedInstanceState);
        return rootView;
    }

    protected abstract View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews();
        initViewEvents();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public View getRootView() {
        return rootView;
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initViewEvents() {
    }
}
