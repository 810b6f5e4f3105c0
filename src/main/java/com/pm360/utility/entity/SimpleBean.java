package com.pm360.utility.entity;

import java.io.Serializable;

/**
 * 只有编号和名称的简单实体，各种可选择的数据都以它为基类
 */
public class SimpleBean implements Serializable {

    private String id;
    private String name;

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

    /** The same record when the ids are the same: pickers hand back new objects for the chosen ones. */
    @Override
    public boolean equals(Object o) {
        // A null id equals only the same object. The class check means a Menu never equals a
        // SimpleBean with the same id.
        return o == this || (o != null && o.getClass() == getClass() && id != null && id.equals(((SimpleBean) o).id));
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when id is null, matching equals.
        return id == null ? super.hashCode() : id.hashCode();
    }

    @Override
    public String toString() {
        return "SimpleBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
