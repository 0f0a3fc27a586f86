/*
 * A DAO type parameterized with HostAddress and String. It exposes one property descriptor,
 * envName, which is flagged true and mapped to the ENV_NAME column.
 */
package com.cyvonex.study.database.manager;

import com.cyvonex.study.database.bean.HostAddress;

import greendao.AbstractDao;
import greendao.Property;

/**
 * 操作当前环境的服务app的域名以及网络接口地址
 */
public class HostAddressDao extends AbstractDao<HostAddress, String> {

  /**
   * Properties of entity HostAddress.
   */
  public static class Properties {
    public final static Property envName = new Property(0, String.class, "envName", true, "ENV_NAME");
  }
}
