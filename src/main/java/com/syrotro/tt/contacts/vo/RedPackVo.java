/*
 * Serializable bean for one red pack with id, name, a double amount, a total count, a nullable
 * gained flag, a company code, created and closed dates, the creator as a SimpleUser, a status, a
 * type and a list of RedPackItem. Accessors read and write fields directly with no checks, so
 * every value is what the last setter stored.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A red pack sent in a conversation.
 */
public class RedPackVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * A double, so binary rounding can show for decimal sums such as 0.1; the class does no
     * rounding of its own.
     */
    private double amount;
    private int totalNum;
    /**
     * A Boolean object, not a primitive, so it has three states: true, false, or null when never
     * set; unboxing a null into boolean throws a NullPointerException.
     */
    private Boolean gained;
    private String companyCode;
    private Date createdAt;
    /**
     * Both Dates are held by reference, and closedAt stays null until set.
     */
    private Date closedAt;
    private SimpleUser createdBy;
    private RedPackStatus status;
    private RedPackType type;
    /**
     * The setter keeps the caller's list as given, and the getter returns that same list.
     */
    private List<RedPackItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public Boolean getGained() {
        return gained;
    }

    public void setGained(Boolean gained) {
        this.gained = gained;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getClosedAt() {
        return closedAt;
    }

    public void setClosedAt(Date closedAt) {
        this.closedAt = closedAt;
    }

    public SimpleUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(SimpleUser createdBy) {
        this.createdBy = createdBy;
    }

    public RedPackStatus getStatus() {
        return status;
    }

    public void setStatus(RedPackStatus status) {
        this.status = status;
    }

    public RedPackType getType() {
        return type;
    }

    public void setType(RedPackType type) {
        this.type = type;
    }

    public List<RedPackItem> getItems() {
        return items;
    }

    public void setItems(List<RedPackItem> items) {
        this.items = items;
    }
}
