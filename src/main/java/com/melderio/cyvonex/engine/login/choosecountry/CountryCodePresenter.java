/*
 * Loads country dial-code data for the picker and reports it to a view implementing
 * CountryCodeContract.ToView. getCountryCodeList fires the recommended-country and full-country
 * requests together, merges both answers into one CountryCombinedBean of CountryBean lists and
 * delivers it on the main thread. getCountryRemind fetches a separate remind message. Both
 * in-flight operations are kept in fields so cancelRequest can stop them. Each callback reads the
 * view again through getViewInterface and does nothing when none is attached.
 */
package com.melderio.cyvonex.engine.login.choosecountry;

import com.melderio.cyvonex.engine.account.data.dto.CountryCodeBean;
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeRemindResp;
import com.melderio.cyvonex.engine.account.data.dto.CountryCodeType;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean;
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryCombinedBean;
import com.melderio.cyvonex.engine.login.source.AccountRemoteSource;
import com.melderio.cyvonex.engine.login.utils.CountryAutoUtil;
import com.melderio.cyvonex.engine.network.callback.NetCallBack;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.utils.VLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import retrofit2.Call;
import retrofit2.Response;

public class CountryCodePresenter<T extends CountryCodeContract.ToView> extends MVPBasePresenter<T> implements CountryCodeContract.Presenter {
    private static final String TAG = "CountryCodePresenter";
    /**
     * Latest remind request; each getCountryRemind call replaces it, so only the newest one gets
     * cancelled.
     */
    private Call<CommonResponse<CountryCodeRemindResp>> mCountryRemindCall;
    /**
     * Subscription of the latest combined list load, disposed by cancelRequest.
     */
    private Disposable mRequestDisposable;

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // Besides the base cleanup, stops the remind call and the list load if it is still active.
        cancelCall(mCountryRemindCall);
        if (mRequestDisposable != null && !mRequestDisposable.isDisposed()) {
            mRequestDisposable.dispose();
        }
    }


    public void getCountryCodeList() {
        // The no-argument form always loads the SIGNUP list.
        getCountryCodeList(CountryCodeType.SIGNUP);
    }

    @Override
    public void getCountryRemind(CountryCodeType countryCodeType) {
        Call<CommonResponse<CountryCodeRemindResp>> call = AccountRemoteSource.getCountryRemind(countryCodeType);
        mCountryRemindCall = call;
        call.enqueue(new NetCallBack<CommonResponse<CountryCodeRemindResp>>() {
            @Override
            public void onSuccessful(Call<CommonResponse<CountryCodeRemindResp>> call, Response<CommonResponse<CountryCodeRemindResp>> response2) {
                // Only a successful HTTP response with a body and data reaches the view; anything
                // else is dropped without a callback.
                if (response2 != null && response2.isSuccessful()) {
                    CommonResponse<CountryCodeRemindResp> resp = response2.body();
                    CountryCodeContract.ToView toView = getViewInterface();
                    if (toView != null && resp != null && resp.getData() != null) {
                        toView.onLoadCountryRemind(resp.getData().getRemindContent());
                    }
                }
            }
        });
    }


    @Override
    public void getCountryCodeList(CountryCodeType countryCodeType) {
        // Each source turns its error into a response with code -1, so one failed request does not
        // end the zip; the merge then runs with whatever data that response holds.
        Observable<CommonListResponse<CountryCodeBean.CountriesDTO>> request1 = AccountRemoteSource.getRecommendCountryCodeList()
                .onErrorResumeNext((Throwable throwable) -> {
                    VLog.d(TAG, "request1 Error:" + throwable.getLocalizedMessage());
                    CommonListResponse<CountryCodeBean.CountriesDTO> response = new CommonListResponse<>();
                    response.setCode(-1);
                    return Observable.just(response);
                });
        Observable<CommonListResponse<CountryCodeBean>> request2 = AccountRemoteSource.getCountryCodeList(countryCodeType)
                .onErrorResumeNext((Throwable throwable) -> {
                    VLog.d(TAG, "request2 Error:" + throwable.getLocalizedMessage());
                    CommonListResponse<CountryCodeBean> response = new CommonListResponse<>();
                    response.setCode(-1);
                    return Observable.just(response);
                });
        MVPBaseInter baseInter = getViewInterface();
        // The loading dialog is shown before subscribing and closed in the completion callback.
        if (baseInter != null) {
            baseInter.showLoading();
        }
        // zip waits for one response from each source and merges them, so the view gets both lists
        // in a single call.
        mRequestDisposable = Observable.zip(request1, request2, (response1, response2) -> {
            List<CountryBean> recommendCountry = new ArrayList<>();
            ArrayList<CountryCodeBean.CountriesDTO> recommendList = response1.getData();
            if (null != recommendList && !recommendList.isEmpty()) {
                for (int index = 0; index < recommendList.size(); index++) {
                    CountryCodeBean.CountriesDTO item = recommendList.get(index);
                    if (null != item) {
                        String name = item.name;
                        int code = item.dialCode;
                        // Recommended entries carry the letter "*" instead of a group letter, and
                        // the dial code becomes text: dialCode 44 becomes "44".
                        CountryBean bean = new CountryBean(name, name, String.valueOf(code), item.code, "*");
                        recommendCountry.add(bean);
                    }
                }
            }

            List<CountryBean> allCountry = new ArrayList<>();

            // The full list arrives as letter groups; flattening them keeps server order and tags
            // each country with its group letter, which the activity uses to rebuild the side
            // index.
            ArrayList<CountryCodeBean> allCountryList = response2.getData();
            if (null != allCountryList && !allCountryList.isEmpty()) {
                for (int index = 0; index < allCountryList.size(); index++) {
                    CountryCodeBean itemBean = allCountryList.get(index);
                    if (null != itemBean) {
                        List<CountryCodeBean.CountriesDTO> itemCountryList = itemBean.countries;
                        if (null != itemCountryList && !itemCountryList.isEmpty()) {
                            for (int itemIndex = 0; itemIndex < itemBean.countries.size(); itemIndex++) {
                                CountryCodeBean.CountriesDTO item = itemBean.countries.get(itemIndex);
                                String name = item.name;
                                int code = item.dialCode;
                                CountryBean bean = new CountryBean(name, name, String.valueOf(code), item.code, itemBean.letter);
                                allCountry.add(bean);
                            }
                        }
                    }
                }
            }
            
            // The flattened list goes to CountryAutoUtil before it is packed into the result.
            CountryAutoUtil.INSTANCE.autoSelectCountryCode(allCountry);
            return new CountryCombinedBean(recommendCountry, allCountry);

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(countryCombinedBean -> {
                            // Runs on the main thread because of observeOn; subscribeOn starts the
                            // requests on the io scheduler.
                            VLog.d(TAG, "onNext");
                            CountryCodeContract.ToView toView = getViewInterface();
                            if (null != toView) {
                                toView.onLoadCountrySuccess(countryCombinedBean.getAllCountryList(), countryCombinedBean.getRecommendList());
                            }
                        }, //半路就失败了，后续不能继续了，没法继续了，zip 只要某一个回调抛出异常，就会停止调用后面的回调方法，一般来说是往下传递错误
                        error -> {
                            // Both sources swallow their own errors, so only exceptions raised
                            // after them reach here, such as from the merge function.
                            VLog.d(TAG, "onError " + error.getLocalizedMessage());
                            CountryCodeContract.ToView toView = getViewInterface();
                            if (null != toView) {
                                toView.onLoadCountryFailure(error.getLocalizedMessage());
                            }
                        },
                        () -> {
                            VLog.d(TAG, "onCompleted");
                            // Closes the loading dialog opened before subscribing once the merged
                            // stream completes.
                            MVPBaseInter baseInter2 = getViewInterface();
                            if (baseInter2 != null) {
                                baseInter2.hideLoading();
                            }
                        });


    }


}
