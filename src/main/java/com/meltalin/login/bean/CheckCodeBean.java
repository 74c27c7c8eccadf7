/*
 * Public reply fields for the verification-code and phone-registration checks.
 */
package com.meltalin.login.bean;

/*
* 验证码的bean
* */
public class CheckCodeBean extends OFBaseBean {
    public String code;
    public String msg;
    public String verification_code;
}
