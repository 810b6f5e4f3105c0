// Stand-in for Netroid's Listener (com.vincestyling.netroid), which no registry serves: callbacks run on the main thread.
package com.vincestyling.netroid;

public abstract class Listener<T> {

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    /** Called while a file download goes on. */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
