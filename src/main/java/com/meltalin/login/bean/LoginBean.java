/*
 * Login reply holding a code, a message and a nested data object with the uid.
 */
package com.meltalin.login.bean;

/*
* 手机号登陆和第三方登陆的bean
* */
public class LoginBean extends OFBaseBean {
    public String code;
    public String msg;
    public class DataLogin{
        public String uid;
    }
    public DataLogin data;
}
