/*
 * Learning summary for one student, with nullable profile fields and weekly time. @Keep stops the
 * shrinker from removing or renaming it.
 */
package com.melderio.cyvonex.engine.business.bean

import androidx.annotation.Keep

@Keep
data class LearningInfo(
    val studentId: Long,
    val englishName: String?,
    val avatar: String?,
    val statPageUrl: String?,
    val learningTime: LearningTime?,
    val currentLevel: String?,
)
