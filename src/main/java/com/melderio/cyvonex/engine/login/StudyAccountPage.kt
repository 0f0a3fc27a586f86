/*
 * Lets login screens toggle the host's back arrow and region-change entry.
 */
package com.melderio.cyvonex.engine.login

interface StudyAccountPage {

    fun switchBackView(show: Boolean)

    fun switchChoiceSiteEntrance(show: Boolean)
}
