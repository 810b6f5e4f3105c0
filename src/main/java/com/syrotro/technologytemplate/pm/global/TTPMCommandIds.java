/*
 * Holds one command id constant for a space page function operation.
 */
package com.syrotro.technologytemplate.pm.global;

public interface TTPMCommandIds {

    public final static int SPACEPAGE_FUNCTION_OPERATION = 15001 ;

}
