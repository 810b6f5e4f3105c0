/*
 * Holds the string key names for user name, password, phone number and captcha values.
 */
package com.pm360.register;

public class AppConfig {
    public final static String USER_NAME = "user_name";
    public final static String PASSWORD = "password";

    public final static String PHONE_NUMBER = "phone_number";
    public final static String CAPTCHA = "captcha";
}
