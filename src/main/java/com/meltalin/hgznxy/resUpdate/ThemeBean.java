/*
 * Empty subclass of OFBaseBean, passed to netGet as the response class.
 */
package com.meltalin.hgznxy.resUpdate;

import com.meltalin.login.bean.OFBaseBean;

public class ThemeBean extends OFBaseBean{

}
