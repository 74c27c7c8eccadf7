/*
 * Shared base for these reply beans, adding paging and result-note fields to BaseBean.
 */
package com.meltalin.login.bean;

import com.mesjoy.mile.lib.net.BaseBean;

public class OFBaseBean extends BaseBean {

    public String resultNote;
    public int totalRecordNum;
    public int pageNo;
    public int pages;

}
