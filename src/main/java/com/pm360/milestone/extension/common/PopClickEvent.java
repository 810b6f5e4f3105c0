/*
 * Callback interface with a single onClick method that takes no arguments.
 */
package com.pm360.milestone.extension.common;

public interface PopClickEvent {
    void onClick();
}
