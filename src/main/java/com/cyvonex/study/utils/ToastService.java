package com.cyvonex.study.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import com.melderio.cyvonex.engine.utils.AppHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import toast.ErrorToast;

/**
 * 通过路由调用，以 toast 显示传入的文本
 */
@Route(path = "/system/disenable")
public class ToastService implements IProvider {

  /**
   * Nothing is prepared here, so method can be called straight after routing.
   */
  @Override
  public void init(Context context) { }



  /**
   * text and type come from the route parameters. type is unused, and text goes to ErrorToast
   * unchanged.
   */
  public void method(String text, String type) {
    // The toast is not shown inline. It runs from the Consumer once this chain emits.
    Observable.timer(0, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            // This runs inside the chain's callback, not on the caller's stack.
            ErrorToast.show(AppHelper.getAppContext(), text);
          }
        });
  }

}
