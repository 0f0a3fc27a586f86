package com.melderio.cyvonex.engine.study_home.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.study_home.model.TabItemData;

import java.util.List;

/**
 * The cards of one extend-learning tab, from `/tabBar/item/list/V2/{tabCode}`.
 */
public interface ExtendLearnInter extends MVPBaseInter {

    /**
     * The whole tab arrives in one list; there is no paging.
     */
    void onGetItemsSuccess(List<TabItemData> items);
}
