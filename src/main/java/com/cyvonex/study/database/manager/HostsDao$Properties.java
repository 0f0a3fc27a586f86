/*
 * Static descriptors for a hosts table that holds String addresses and URLs for each environment.
 * There are 21 constants with indices 0 to 20, all of type String and all with the boolean flag
 * false, so none is marked as the key. Several entries come as a main value followed by a Backup
 * value at the next index.
 */
package com.cyvonex.study.database.manager;

import greendao.Property;

public class HostsDao$Properties {

  /**
   * The name and column match the envName descriptor in HostAddressDao, but here the flag is
   * false, whereas there it is true.
   */
  public final static Property envName = new Property(0, String.class, "envName", false, "ENV_NAME");
  public final static Property description = new Property(1, String.class, "description", false, "DESCRIPTION");
  /**
   * From this index on, the name argument is the all-capitals column string, such as "VKHOST", not
   * the field's camel-case name. Only the first two descriptors use camel case.
   */
  public final static Property vkHost = new Property(2, String.class, "VKHOST", false, "VKHOST");
  public final static Property vkHttpHost = new Property(3, String.class, "VKHTTPHOST", false, "VKHTTPHOST");
  public final static Property grpcTestHost = new Property(4, String.class, "GRPCTESTHOST", false, "GRPCTESTHOST");
  public final static Property vkGetCtInfoUrl = new Property(5, String.class, "VKGETCTINFOURL", false, "VKGETCTINFOURL");
  public final static Property vkHttpParentAppHost = new Property(6, String.class, "VKHTTPPARENTAPPHOST", false, "VKHTTPPARENTAPPHOST");
  public final static Property vkQueryClassroomLineUrl = new Property(7, String.class, "VKQUERYCLASSROOMLINEURL", false, "VKQUERYCLASSROOMLINEURL");
  /**
   * Main and backup URLs sit at adjacent indices, here 8 and 9. The noncore, tornado container,
   * gossip and enter-classroom hosts follow the same pairing.
   */
  public final static Property vkActivePresentationContainerUrl = new Property(8, String.class, "VKACTIVEPRESENTATIONCONTAINERURL", false, "VKACTIVEPRESENTATIONCONTAINERURL");
  public final static Property vkActivePresentationContainerBackupUrl = new Property(9, String.class, "VKACTIVEPRESENTATIONCONTAINERBACKUPURL", false, "VKACTIVEPRESENTATIONCONTAINERBACKUPURL");
  public final static Property vkHttpNoncoreVkHost = new Property(10, String.class, "VKHTTPNONCOREVKHOST", false, "VKHTTPNONCOREVKHOST");
  public final static Property vkHttpNoncoreVkHostBackup = new Property(11, String.class, "VKHTTPNONCOREVKHOSTBACKUP", false, "VKHTTPNONCOREVKHOSTBACKUP");
  public final static Property vkHttpSkinCheckVkHost = new Property(12, String.class, "VKHTTPSKINCHECKVKHOST", false, "VKHTTPSKINCHECKVKHOST");
  public final static Property vkHttpQueryTornadoRoomTypeVkHost = new Property(13, String.class, "VKHTTPQUERYTORNADOROOMTYPEVKHOST", false, "VKHTTPQUERYTORNADOROOMTYPEVKHOST");
  public final static Property vkHttpTornadoServiceVkHost = new Property(14, String.class, "VKHTTPTORNADOSERVICEVKHOST", false, "VKHTTPTORNADOSERVICEVKHOST");
  public final static Property vkTornadoActivePresentationContainerUrl = new Property(15, String.class, "VKTORNADOACTIVEPRESENTATIONCONTAINERURL", false, "VKTORNADOACTIVEPRESENTATIONCONTAINERURL");
  public final static Property vkTornadoActivePresentationContainerBackupUrl = new Property(16, String.class, "VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL", false, "VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL");
  public final static Property vkClassroomGossipVkHost = new Property(17, String.class, "VKCLASSROOMGOSSIPVKHOST", false, "VKCLASSROOMGOSSIPVKHOST");
  public final static Property vkClassroomGossipVkHostBackup = new Property(18, String.class, "VKCLASSROOMGOSSIPVKHOSTBACKUP", false, "VKCLASSROOMGOSSIPVKHOSTBACKUP");
  public final static Property vkHttpEnterClassroomVkHost = new Property(19, String.class, "VKHTTPENTERCLASSROOMVKHOST", false, "VKHTTPENTERCLASSROOMVKHOST");
  /**
   * Indices run from 0 to 20 without gaps and end here.
   */
  public final static Property vkHttpEnterClassroomVkHostBackup = new Property(20, String.class, "VKHTTPENTERCLASSROOMVKHOSTBACKUP", false, "VKHTTPENTERCLASSROOMVKHOSTBACKUP");

}
