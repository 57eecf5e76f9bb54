/*
 * Gathers every app that accepts a plain-text ACTION_SEND and lists them in a dialog. The pick
 * sends the same intent straight to that app. It then raises a flag that getShared reports until
 * setShared clears it.
 */
package com.dalvoto.superpou.gamespou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Lets the player pick an app to share a text with, and remembers that a share was sent.
 */
public class ShareChooser {

	private final Activity activity;
	/**
	 * Becomes true only in the dialog's click handler. It stays true until a caller resets it
	 * through setShared.
	 */
	private boolean shared;

	public ShareChooser (Activity activity) {
		this.activity = activity;
	}

	public void createDialog (final String title, final String subject, final String url) {
		// The game calls this from its render thread; dialogs are built on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run () {
				final Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, subject);
				// The body is the subject, a space, then the url; subject "Hi" and url "x" give
				// "Hi x".
				send.putExtra(Intent.EXTRA_TEXT, subject + " " + url);
				final PackageManager pm = activity.getPackageManager();
				// An empty result gives a titled dialog with no items to pick.
				final List<ResolveInfo> apps = pm.queryIntentActivities(send, 0);
				CharSequence[] names = new CharSequence[apps.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = apps.get(i).loadLabel(pm);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int which) {
						ResolveInfo app = apps.get(which);
						// Naming the component makes the intent explicit, so the picked app gets
						// it directly and no system chooser appears.
						send.setClassName(app.activityInfo.packageName, app.activityInfo.name);
						activity.startActivity(send);
						// This is set only after startActivity returns; if startActivity throws,
						// the flag keeps its old value.
						shared = true;
					}
				});
				builder.show();
			}
		});
	}

	public boolean getShared () {
		return shared;
	}

	public void setShared (boolean shared) {
		this.shared = shared;
	}
}
