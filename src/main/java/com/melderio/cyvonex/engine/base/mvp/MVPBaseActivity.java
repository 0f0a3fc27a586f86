package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.base.view.BaseActivity;

/**
 * Activity with a presenter. The presenter is created and given this activity as its view before
 * BaseActivity.onCreate runs initView and initData, and it is cancelled and detached in onDestroy.
 *
 * @param <V> the view interface this activity implements
 * @param <P> the presenter
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MVPBaseActivity<V, P extends MVPBasePresenter> extends BaseActivity {

    protected P mPresenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, because BaseActivity.onCreate runs initView and
        // initData, which may use the presenter.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Cancelled while still attached; after detachView, any late result finds no view.
            mPresenter.cancelRequest();
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
