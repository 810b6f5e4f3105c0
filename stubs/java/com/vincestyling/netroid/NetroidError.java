// Stand-in for Netroid's NetroidError (com.vincestyling.netroid), which no registry serves.
package com.vincestyling.netroid;

public class NetroidError extends Exception {

    /** The server's answer, or null when none came back. */
    public final NetworkResponse networkResponse;

    public NetroidError() {
        networkResponse = null;
    }

    public NetroidError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public NetroidError(String message) {
        super(message);
        networkResponse = null;
    }

    public NetroidError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
