/*
 * Route-extra injector for StudyHomeActivity that copies the reStart, tabName and subTab extras
 * from the target's launch intent into its fields. When the reStart extra is absent, the field
 * keeps its current value; absent strings become null.
 */
package com.melderio.cyvonex.engine.study_home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StudyHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudyHomeActivity substitute = (StudyHomeActivity)target;
    substitute.reStart = substitute.getIntent().getBooleanExtra("reStart", substitute.reStart);
    substitute.tabName = substitute.getIntent().getStringExtra("tabName");
    substitute.subTab = substitute.getIntent().getStringExtra("subTab");
  }
}
