/*
 * Exposes one custom permission name as a string constant.
 */
package com.peldavan.mobile;

public final class Manifest {
  public static final class permission {
    public static final String mobile = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.peldavan.mobile";
  }
}
