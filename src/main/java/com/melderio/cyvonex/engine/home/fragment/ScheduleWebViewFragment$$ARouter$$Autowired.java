/*
 * Copies the route arguments into the @Autowired fields of a ScheduleWebViewFragment, reading the
 * keys url, mTitle and mShowToolbar; the target must already have an arguments Bundle.
 */
package com.melderio.cyvonex.engine.home.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScheduleWebViewFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScheduleWebViewFragment substitute = (ScheduleWebViewFragment)target;
    substitute.url = substitute.getArguments().getString("url");
    substitute.mTitle = substitute.getArguments().getString("mTitle");
    // Bundle.getBoolean yields false when the key is absent, which overrides the field's default
    // of true.
    substitute.mShowToolbar = substitute.getArguments().getBoolean("mShowToolbar");
  }
}
