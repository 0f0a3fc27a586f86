package com.melderio.cyvonex.engine.home.model

import androidx.annotation.Keep
import com.melderio.cyvonex.engine.business.bean.LearningInfo

/**
 * 兼容处理付费家长和游客的数据实体
 */
@Keep
data class HomeDataCombine(
    val isSuccess: Boolean, //数据是否加载成功

    val errorMsg: String? = "",//当isSuccess==false 是展示

    val homeData: ParentHomeModel? = null,
    val freeBannerList: List<BannerData>? = null, //banner数据 游客
    val diamonds: List<DiamondBean>? = null, //钻石列表 家长

    val equityCombine: EquityDataCombine? = null,

    //学习信息
    val learningInfo: List<LearningInfo>? = null,

    val studyResourceCombine: StudyResourceCombine? = null,
)
