package com.melderio.cyvonex.engine.book.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter

/**
 * View side of the book page's presenter. The page gets its data from BookClassModel, so the
 * presenter only needs the base loading state.
 */
interface BookInter : MVPBaseInter
