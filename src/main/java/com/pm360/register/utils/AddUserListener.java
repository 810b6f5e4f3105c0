/*
 * Callbacks for the three outcomes of adding a user.
 */
package com.pm360.register.utils;

public interface AddUserListener {

    void onAddHas();

    void onAddSuccess();

    void onAddFail();
}
