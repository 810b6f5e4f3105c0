/*
 * Serializable bean holding a place's name, address, picture id and two double coordinates, each
 * read and written directly with no conversion.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * A location shared in a message.
 */
public class GeographicLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String picId;
    /**
     * Both doubles default to 0.0 when unset, so an unset location reads as the point (0, 0)
     * rather than as missing.
     */
    private double x0;
    private double y0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public double getX0() {
        return x0;
    }

    public void setX0(double x0) {
        this.x0 = x0;
    }

    public double getY0() {
        return y0;
    }

    public void setY0(double y0) {
        this.y0 = y0;
    }
}
