// Stand-in for Netroid's Network (com.vincestyling.netroid), which no registry serves.
package com.vincestyling.netroid;

/** Sends a request and gives back the server's answer; a status outside 2xx is thrown as NetroidError. */
public interface Network {

    NetworkResponse performRequest(Request<?> request) throws NetroidError;
}
