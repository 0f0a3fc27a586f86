package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.base.view.BaseFragment;

/**
 * Fragment with a presenter, created in onCreate (before the view and initData) and cancelled and
 * detached in onDestroy.
 *
 * @param <V> the view interface this fragment implements
 * @param <P> the presenter
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MVPBaseFragment<V, P extends MVPBasePresenter> extends BaseFragment {

    protected P mPresenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A presenter that is already set is kept and only attached again, never replaced.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        // Attached before super.onCreate, so the base fragment's setup can use the presenter.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.cancelRequest();
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
