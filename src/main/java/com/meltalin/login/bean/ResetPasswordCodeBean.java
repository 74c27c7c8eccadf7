/*
 * Password-reset reply holding only a code and a message.
 */
package com.meltalin.login.bean;

/*
* 重置密码的bean
* */
public class ResetPasswordCodeBean extends OFBaseBean {
    public String code;
    public String msg;
}
