// Stand-in for Netroid's HttpStack (com.vincestyling.netroid.stack), which no registry serves.
package com.vincestyling.netroid.stack;

import com.vincestyling.netroid.AuthFailureError;
import com.vincestyling.netroid.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface HttpStack {

    /** Opens the connection, sends headers and body, and returns it ready to read. */
    HttpURLConnection performRequest(Request<?> request) throws IOException, AuthFailureError;
}
