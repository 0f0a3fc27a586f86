/*
 * Pairs the country picker's view callbacks with its presenter requests: the presenter loads the
 * full and recommended lists or a remind message and reports through ToView. ToView's default
 * no-op methods let a view override only the results it uses.
 */
package com.melderio.cyvonex.engine.login.choosecountry;

import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean;

import java.util.List;

public class CountryCodeContract {

    public interface ToView extends MVPBaseInter {
        default void onLoadCountrySuccess(List<CountryBean> allCountryList, List<CountryBean> recommendList) {
        }

        default void onLoadCountryFailure(String msg) {

        }

        default void onLoadCountryRemind(String msg) {

        }

    }


    public interface Presenter {
        void getCountryCodeList(CountryCodeType type);

        void getCountryCodeList();

        void getCountryRemind(CountryCodeType type);
    }
}
