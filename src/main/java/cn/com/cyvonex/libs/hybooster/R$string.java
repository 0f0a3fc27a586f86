/*
 * Declares one integer resource identifier constant, app_name.
 */
package cn.com.cyvonex.libs.hybooster;

public final class R$string {
    public static final int app_name = 2132017318;
}
