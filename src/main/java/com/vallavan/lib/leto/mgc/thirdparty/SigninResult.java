/*
 * Sign-in answer; it carries only the error code and message of ThirdpartyResult.
 */
package com.vallavan.lib.leto.mgc.thirdparty;

import android.support.annotation.Keep;

@Keep
public class SigninResult extends ThirdpartyResult {
}
