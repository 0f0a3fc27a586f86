package com.cyvonex.study.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import ea.l_2;

import functions.Consumer;

import ga.a_2;

import java.util.concurrent.TimeUnit;

import toast.ToastUtil;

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
   * text and type come from the route parameters. type is unused, and text goes to ToastUtil
   * unchanged.
   */
  public void method(@Parameter(name = "text") String text, @Parameter(name = "type") String type) {
    // The toast is not shown inline. It runs from the Consumer once this chain emits.
    l_2.R(0, TimeUnit.SECONDS)
        .y(a_2.a())
        .H(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            // This runs inside the chain's callback, not on the caller's stack.
            ToastUtil.show(text);
          }
        });
  }

}
