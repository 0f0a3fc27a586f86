/*
 * Loads the cards for a tab and checks whether the signed-in user holds rights. The cards are
 * reported through the view interface and the rights result through LiveData. Each request keeps
 * its Retrofit call in a field, and only HTTP-successful responses reach the view or the LiveData.
 */
package com.melderio.cyvonex.engine.study_home.presenter

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.mvp.MVPBasePresenter
import com.melderio.cyvonex.engine.course.bean.DinoRightsExistsResp
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.study_home.inter.ExtendLearnInter
import com.melderio.cyvonex.engine.study_home.model.TabItemData
import com.melderio.cyvonex.engine.study_home.services.StudyHomeService
import retrofit2.Call
import retrofit2.Response

class ExtendLearnPresenter: MVPBasePresenter<ExtendLearnInter>() {
    private var tabBarItemsCall: Call<CommonListResponse<TabItemData>>? = null
    private var hasDinoRightsCall: Call<CommonResponse<DinoRightsExistsResp>>? = null

    private val service: StudyHomeService = requestUtil.create(StudyHomeService::class.java)

    /**
     * Starts as false and keeps that value until a check succeeds. A response whose isExists is
     * null sets the value to null.
     */
    private val _hasDinoRights = MutableLiveData(false)
    val hasDinoRights: LiveData<Boolean> = _hasDinoRights

    fun getCardList(tabCode:String){
        tabBarItemsCall = service.getTabBarItems(tabCode)
        tabBarItemsCall?.also {
            it.enqueue(object : NetCallBack<CommonListResponse<TabItemData>>(){
                override fun onSuccessful(
                    call: Call<CommonListResponse<TabItemData>>?,
                    response: Response<CommonListResponse<TabItemData>>?
                ) {
                    if(response!=null && response.isSuccessful){
                        // A missing body or data field reaches the view as null, not as an empty
                        // list.
                        viewInterface?.onGetItemsSuccess(response.body()?.data?.toList())
                    }
                }
            })
        }
    }

    fun hasDinoRights(){
        val userId = AccountManager.getInstance().getUserIdPreference()
        // With no stored user id no request is made, so hasDinoRights keeps its last value.
        if(TextUtils.isEmpty(userId)){
         return
        }
        hasDinoRightsCall = service.hasDinoRights(userId)
        hasDinoRightsCall?.also {
            it.enqueue(object : NetCallBack<CommonResponse<DinoRightsExistsResp>>(){
                override fun onSuccessful(
                    call: Call<CommonResponse<DinoRightsExistsResp>>?,
                    response: Response<CommonResponse<DinoRightsExistsResp>>?,
                ) {
                   if(response != null && response.isSuccessful) {
                       _hasDinoRights.value = response.body()?.data?.isExists
                   }
                }

            })
        }
    }


    /**
     * Cancels the pending tab-items request in addition to whatever the base class cancels.
     */
    override fun cancelRequest() {
        super.cancelRequest()
        cancelCall(tabBarItemsCall)
    }

}
