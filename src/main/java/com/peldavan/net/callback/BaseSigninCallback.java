package com.peldavan.net.callback;

/**
 * @ClassName: BaseSigninCallback
 */
public abstract class BaseSigninCallback extends BaseResult {

}
