/*
 * Holds process-wide login settings that init replaces together; the getters read the capacity
 * object current at each call.
 */
package com.melderio.cyvonex.engine.login.theme

import android.annotation.SuppressLint

object LoginModule {

  /**
   * Null until init, while capacity starts as a default-built config.
   */
  @SuppressLint("StaticFieldLeak")
  @JvmField
  var theme: LoginThemeConfig? = null

  @JvmField
  var capacity = LoginCapacityConfig()

  @JvmStatic
  fun init(themeConfig: LoginThemeConfig, capacityConfig: LoginCapacityConfig) {
    theme = themeConfig
    capacity = capacityConfig
  }

  fun getChannelCode(): String {
    return capacity.signUpChannelId
  }

  fun supportKakaoLogin(): Boolean {
    return capacity.supportKakaoLogin
  }

  fun supportTourist(): Boolean {
    return capacity.supportTourist
  }

}
