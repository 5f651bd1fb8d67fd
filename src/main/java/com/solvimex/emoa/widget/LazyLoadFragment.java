package com.solvimex.emoa.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.emoa.base.common.fragment.BaseFragment;

/**
 * 懒加载 Fragment：视图创建完成且对用户可见时（ViewPager 中切换到本页）才调用一次 onLazyLoad。
 * A fragment not hosted in a ViewPager is visible by default, so it loads once its activity is created.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean viewCreated;
    private boolean loaded;

    /**
     * Builds this page's view; onCreateView returns it.
     */
    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                              @Nullable Bundle savedInstanceState);

    /**
     * Runs once per view, after onViewCreated, the first time the page is visible.
     */
    protected abstract void onLazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
    }

    private void tryLoad() {
        if (viewCreated && !loaded && getUserVisibleHint() && getActivity() != null) {
            loaded = true;
            onLazyLoad();
        }
    }
}
