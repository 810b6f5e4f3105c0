/*
 * Host callbacks that start a search with its text and category, or stop it.
 */
package com.syrotro.mup.contacts;

public interface OnSearchContactsListener {
    public void onStartSearchContacts(String searchStr, String searchCategory);
    public void onStopSearchContacts();
}
