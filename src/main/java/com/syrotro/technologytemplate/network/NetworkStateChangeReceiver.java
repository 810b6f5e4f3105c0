/*
 * Reacts to system connectivity broadcasts. When the network is back it reruns user authorization
 * on a background task, and when it drops it shows a toast. The authorization result goes out
 * inside the app through LocalBroadcastManager, with one action asking for manual login and
 * another saying automatic login completed.
 */
package com.syrotro.technologytemplate.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.syrotro.mup.utils.NetUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.NetworkException;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with any other action are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (NetUtils.isNetworkConnected(context))
				handleAfterNetworkStateConnected(context);
			else
				handleAfterNetworkStateDisconnected(context);
		}
	}

	private void handleAfterNetworkStateConnected(Context context) {
		new UserAuthorizeTask(context).execute();
	}

	private void handleAfterNetworkStateDisconnected(Context context) {
		ToastUtils.showToast(context, "网络连接不可用，请稍后重试");
	}

	/**
	 * Inner class, so each task also holds a reference to the receiver that started it.
	 */
	private class UserAuthorizeTask extends AsyncTask<Void, Void, Integer> {
		private Context mContext;
		private LocalBroadcastManager mLocalBroadcastManager;

		public UserAuthorizeTask(Context context) {
			this.mContext = context;
			mLocalBroadcastManager = LocalBroadcastManager
					.getInstance(this.mContext);
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			// Stays -1 when authorization throws NetworkException, and onPostExecute treats that
			// value as a failure.
			Integer resultCode = -1;
			try {
				resultCode = GlobalConfigInfo.getInstance().getUserAuthorize()
						.authorizeWithResultCode();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			return resultCode;
		}

		@Override
		protected void onPostExecute(Integer resultCode) {
			// Any non-zero code, including the -1 default, sends the manual-login action; only 0
			// reports that automatic login completed.
			if (resultCode != 0) {
				Intent intent = new Intent(
						"broadcast_manual_login_authorize");
				mLocalBroadcastManager.sendBroadcast(intent);
			} else {
				Intent intent = new Intent(
						"broadcast_complate_auto_login_authorize");
				mLocalBroadcastManager.sendBroadcast(intent);
			}
		}
	}
}
