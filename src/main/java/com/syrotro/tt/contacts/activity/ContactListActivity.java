/*
 * Hosts a ContactsFragment on its own screen. openActivity wraps an optional Bundle as an intent
 * extra. onCreate reuses a fragment already attached to the container, or else creates one, gives
 * it that Bundle as its arguments and adds it. Activity results are passed on to the fragment.
 */
package com.syrotro.tt.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.syrotro.tt.contacts.R;
import com.syrotro.tt.contacts.fragment.ContactsFragment;

public class ContactListActivity extends AppCompatActivity {

    private ContactsFragment mContactsFragment;

    /**
     * Extra key shared by openActivity, which writes the Bundle, and initArguments, which reads it
     * back.
     */
    private static final String ARG_BUNDLE="Arguments";

    /**
     * @param activity Activity
     * @param bundle arguments passed on to the contacts fragment
     */
    public static void openActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ContactListActivity.class);
        // With a null bundle no extra is stored, and initArguments then leaves the fragment
        // without arguments.
        if(bundle != null){
            intent.putExtra(ARG_BUNDLE,bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        FragmentManager fm = getSupportFragmentManager();
        mContactsFragment = (ContactsFragment) fm.findFragmentById(R.id.contacts_list_fragment_layout);
        if (mContactsFragment == null) {
            mContactsFragment = new ContactsFragment();

            // Arguments are set before the add transaction, since a fragment's arguments are meant
            // to be in place before it is attached.
            initArguments();

            // A new fragment is added only when none was restored, so recreation after a
            // configuration change reuses the existing one.
            fm.beginTransaction().add(R.id.contacts_list_fragment_layout, mContactsFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on explicitly so the hosted fragment can handle codes for requests
        // it started.
        if(mContactsFragment != null){
            mContactsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initArguments() {
        Intent bundle = getIntent();
        if(bundle.getBundleExtra(ARG_BUNDLE) != null) {
            mContactsFragment.setArguments(bundle.getBundleExtra(ARG_BUNDLE));
        }
    }
}
