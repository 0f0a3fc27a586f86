package com.melderio.cyvonex.engine.login.choosecountry.bean

/**
 * @param recommendList 推荐列表
 * @param allCountryList 全部列表
 */
data class CountryCombinedBean(val recommendList: List<CountryBean>?, val allCountryList: List<CountryBean>?)
