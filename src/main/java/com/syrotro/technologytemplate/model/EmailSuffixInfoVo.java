/*
 * Holds a serializable email-suffix list with its version number and the customer service
 * telephone and email. Fields use underscore names and are read and written through matching
 * accessors without checks.
 */
package com.syrotro.technologytemplate.model;

import java.io.Serializable;
import java.util.List;

/**
 * 邮箱后缀信息对象
 */
public class EmailSuffixInfoVo implements Serializable{
    
    /**
     * A fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -7293461109541392678L;

    /**
     * 版本号
     */
    private Integer version_code;
    
    /**
     * 邮箱后缀列表
     */
    private List<String> email_suffix_list;
    
    /**
     * 客服电话
     */
    private String customer_service_telephone;
    
    /**
     * 客服邮箱
     */
    private String customer_service_email;

    /**
     * A boxed Integer, so it is null until set rather than 0.
     */
    public Integer getVersion_code() {
        return version_code;
    }

    public void setVersion_code(Integer version_code) {
        this.version_code = version_code;
    }

    /**
     * Returns the stored list reference, or null when never set.
     */
    public List<String> getEmail_suffix_list() {
        return email_suffix_list;
    }

    public void setEmail_suffix_list(List<String> email_suffix_list) {
        this.email_suffix_list = email_suffix_list;
    }

    public String getCustomer_service_telephone() {
        return customer_service_telephone;
    }

    public void setCustomer_service_telephone(String customer_service_telephone) {
        this.customer_service_telephone = customer_service_telephone;
    }

    public String getCustomer_service_email() {
        return customer_service_email;
    }

    public void setCustomer_service_email(String customer_service_email) {
        this.customer_service_email = customer_service_email;
    }
}
