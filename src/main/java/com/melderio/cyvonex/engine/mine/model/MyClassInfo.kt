/*
 * Carries a trial class quantity and nullable teacher fields defaulting to empty strings.
 */
package com.melderio.cyvonex.engine.mine.model

data class MyClassInfo(val trialClassQuantity:Double,val teacherName:String ?= "",val teacherTel:String ?= "",
                       val teacherQRText:String ?= "",val teacherQRCode:String ?= "")
