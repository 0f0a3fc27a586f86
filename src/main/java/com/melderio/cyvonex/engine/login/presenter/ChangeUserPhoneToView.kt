package com.melderio.cyvonex.engine.login.presenter

import com.melderio.cyvonex.engine.login.choosecountry.CountryCodeContract

/**
 * View of the change-phone-number page: the code sent to the new number, then the change itself.
 */
interface ChangeUserPhoneToView : CountryCodeContract.ToView {

    /**
     * Results of sendSmsCode. getCodeFail gets an empty message when the server gave none.
     */
    fun getCodeSuccess()

    fun getCodeFail(msg: String)

    fun onSubmitSuccess()

    fun onSubmitFailure(msg: String)
}
