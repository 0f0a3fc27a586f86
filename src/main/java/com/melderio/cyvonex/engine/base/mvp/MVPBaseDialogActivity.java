package com.melderio.cyvonex.engine.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.base.view.BaseDialogActivity;

/**
 * MVP activity laid out as a centred panel over the previous screen (80% of the screen width and
 * height, background dimmed). A touch outside the panel closes it.
 */
@SuppressWarnings("rawtypes")
public abstract class MVPBaseDialogActivity<V, P extends MVPBasePresenter> extends MVPBaseActivity<V, P> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate, once the MVP setup, initView and initData have all run.
        BaseDialogActivity.layoutAsPanel(this);
    }
}
