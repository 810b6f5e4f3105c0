// Stand-in for Netroid's AuthFailureError (com.vincestyling.netroid), which no registry serves.
package com.vincestyling.netroid;

public class AuthFailureError extends NetroidError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
