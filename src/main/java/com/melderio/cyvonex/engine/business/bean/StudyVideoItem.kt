/*
 * Holds one study video section's names, images, video and subtitle URLs, lock texts and tags, and
 * chooses a subtitle track from the last-set app language.
 */
package com.melderio.cyvonex.engine.business.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.melderio.cyvonex.engine.language.Language
import com.melderio.cyvonex.engine.language.LanguageUtil

@Keep
data class StudyVideoItem(
        val sectionId: Long,
        val defaultName: String?,
        val englishName: String?,
        val picUrl: String?,
        val picUrlDirection: Int,
        val horizontalPicUrl: String?,
        val videoUrl: String?,
        val englishSubtitle: String?,
        val bilingualSubtitle: String?,
        val isLock: Boolean,
        val lockText: String?,
        val unLockText: String?,
        val difficultyLevel: Int,
        val tagConfig: String?,
        val tagName: String?,
        val tagDefaultName: String?
) {
    /**
     * These body fields are outside the constructor, so data-class equals, hashCode, copy and
     * toString ignore them.
     */
    var current: Int = 0
    var needPlay: Boolean = false
    var isPostView: Boolean = false
    var isViewSuccess: Boolean = false
    var hasShowBadToast: Boolean = false

    /**
     * Returns bilingualSubtitle only when the language is zh_CN and it is non-empty; zh_CN with
     * empty bilingual falls back to englishSubtitle.
     */
    fun getCurrentSubTitleStr(): String? {
        return if (LanguageUtil.sLastLanguageType == Language.zh_CN.type) {
            if (TextUtils.isEmpty(bilingualSubtitle)) {
                return englishSubtitle
            }
            bilingualSubtitle
        } else {
            englishSubtitle
        }
    }

    /**
     * True exactly when getCurrentSubTitleStr would return bilingualSubtitle.
     */
    fun getDefCnSrt():Boolean {
        return LanguageUtil.sLastLanguageType == Language.zh_CN.type && !TextUtils.isEmpty(bilingualSubtitle)
    }
}
