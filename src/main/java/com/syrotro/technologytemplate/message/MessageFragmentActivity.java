package com.syrotro.technologytemplate.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;

public class MessageFragmentActivity extends TTCoreBaseActivity {

  private static final String ARG_BUNDLE = "Arguments";
  private MessageFragment mMessageFragment;

  public static void openActivity(Activity activity, Bundle arguments) {
    Intent intent = new Intent(activity, MessageFragmentActivity.class);
    if (arguments != null) {
      intent.putExtra(ARG_BUNDLE, arguments);
    }
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_fragment);

    FragmentManager fm = this.getSupportFragmentManager();
    mMessageFragment = (MessageFragment) fm.findFragmentById(R.id.message_fragment_layout);
    if (mMessageFragment == null) {
      mMessageFragment = new MessageFragment();

      initArguments();

      fm.beginTransaction().add(R.id.message_fragment_layout, mMessageFragment).commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (mMessageFragment != null) {
      mMessageFragment.setUserVisibleHint(true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

      if (mMessageFragment != null) {
          mMessageFragment.onActivityResult(requestCode, resultCode, data);
      }
  }

  private void initArguments() {
    Intent intent = this.getIntent();
    if (intent.getBundleExtra(ARG_BUNDLE) != null) {
      mMessageFragment.setArguments(intent.getBundleExtra(ARG_BUNDLE));
    }
  }
}
