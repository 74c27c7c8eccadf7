/*
 * Registration reply fields; the check classes cast unexpected replies to it to read msg.
 */
package com.meltalin.login.bean;

/*
* 注册使用的bean
* */
public class RegisterBean extends OFBaseBean {
    public String uid;
    public String msg;
    public String code;
}
