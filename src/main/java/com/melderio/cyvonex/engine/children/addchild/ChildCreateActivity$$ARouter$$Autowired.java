/*
 * Copies the route extras from a ChildCreateActivity's launching intent into its fields: the
 * "dest" string goes into finishDest, and the "isFinish" boolean goes into isFinish.
 */
package com.melderio.cyvonex.engine.children.addchild;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChildCreateActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ChildCreateActivity substitute = (ChildCreateActivity)target;
        substitute.finishDest = substitute.getIntent().getStringExtra("dest");
        // Passing the current field as the default means an absent extra leaves isFinish at
        // whatever value it already had.
        substitute.isFinish = substitute.getIntent().getBooleanExtra("isFinish", substitute.isFinish);
    }
}
