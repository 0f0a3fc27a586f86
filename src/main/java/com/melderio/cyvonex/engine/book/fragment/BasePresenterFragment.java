package com.melderio.cyvonex.engine.book.fragment;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;

/**
 * Base of the book page: an MVP fragment whose presenter is attached to the fragment itself.
 *
 * @param <P> the presenter
 */
@SuppressWarnings("rawtypes")
public abstract class BasePresenterFragment<P extends MVPBasePresenter> extends MVPBaseFragment<Object, P> {
}
