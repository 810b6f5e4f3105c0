/*
 * Supplies the service URL and request parameters for loading the message list, and setUrlParams
 * lets a caller push values in from a Bundle. It extends Serializable so implementations can be
 * passed along with Android extras.
 */
package com.syrotro.technologytemplate.core.message;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public interface ITTCoreMessageDatasource extends Serializable {
    /*******************MessageHome need START************/
    public String getServiceUrl4MessageList();
    public Map<String, Object> getUrlParams4MessageList();
    /*******************MessageHome need END***************/

    public void setUrlParams(Bundle bundle) ;
}
