/*
 * Contract for looking up the attribution of one mobile number, and for caching the attributions
 * of a whole collection of numbers at once.
 */
package com.syrotro.technologytemplate.core.contacts;

import java.util.Collection;

public interface IContactsAttribution {

    /**
     * 获取手机号联系人属地
     * 
     * @param mobileNo
     * @return
     */
    public String getMobileAttribution(String mobileNo);

    /**
     * 缓存手机号属地
     * 
     * @param mobileNos
     */
    public void cacheAttribution(Collection<String> mobileNos);
}
