/*
 * Declares the callbacks a presenter uses to hand the results of the mine screen's loads back to
 * its view: customer info, ads, banners, page config and class hours. Every method has an empty
 * default body, so a view overrides only the results it shows.
 */
package com.melderio.cyvonex.engine.mine.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.melderio.cyvonex.engine.mine.dto.AdInfo
import com.melderio.cyvonex.engine.mine.dto.BannerData
import com.melderio.cyvonex.engine.mine.dto.ClassHourInfoDataResp
import com.melderio.cyvonex.engine.mine.dto.PageConfigGroupEntry
import com.melderio.cyvonex.engine.mine.model.CustomerInfo

import java.util.ArrayList

interface MineInter : MVPBaseInter {

    /**
     * 客户经理信息获取成功回调
     */
    fun onLoadCustomerInfoSuccess(info : CustomerInfo){

    }

    /**
     * 客户经理信息获取失败回调
     */
    fun onLoadCustomerInfoFailure(){

    }

    fun onLoadAdInfoSuccess(info : List<AdInfo>){

    }

    /**
     * The list can be null, because the presenter passes the response body's data through
     * unchecked.
     */
    fun onLoadBannerSuccess(list: MutableList<BannerData>?) {

    }

    fun onLoadBannerFailure() {

    }

    fun onLoadAdInfoFailure(){

    }

    fun onLoadSuccess(data: ArrayList<PageConfigGroupEntry>) {

    }

    fun onLoadClassSuccess(info : ClassHourInfoDataResp){

    }

    fun onLoadClassFailure(){

    }

}
