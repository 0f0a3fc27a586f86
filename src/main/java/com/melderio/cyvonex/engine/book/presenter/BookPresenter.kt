package com.melderio.cyvonex.engine.book.presenter

import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.book.inter.BookInter

/**
 * Presenter of the book page. Its requests run in BookClassModel; this one holds the page as its
 * view and cancels pending calls when the page is destroyed (see MVPBaseFragment).
 */
class BookPresenter : MVPBasePresenter<BookInter>()
