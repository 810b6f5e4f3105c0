/*
 * A SimpleBean subtype whose toString returns the parent's result.
 */
package com.pm360.xcc.extension.model.entity;

import com.pm360.utility.entity.SimpleBean;

public class CommonType extends SimpleBean {

    @Override
    public String toString() {
        return super.toString();
    }

}
