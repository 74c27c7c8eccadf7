/*
 * Profile fields from a third-party login: id, name, description, gender and large avatar.
 */
package com.meltalin.login.bean;

/*
* 第三方登陆后的信息bean
* */
public class SinaWeiBoInfoBean extends OFBaseBean {
    public String id;
    public String name;
    public String description;
    public String gender;
    public String avatar_large;
}
