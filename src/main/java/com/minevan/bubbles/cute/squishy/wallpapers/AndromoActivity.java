package com.minevan.bubbles.cute.squishy.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of every screen of the app: it sets the screen's content view, titles its action
 * bar, and offers Up to the screen's parent where that parent can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/** Sets the layout of the screen; called at the start of onCreate. */
	protected abstract void setContentView();

	/** @return The class names of the screen's parents, the app's first screen first. */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (isToolbarEnabled() && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/** Called when the screen's ads may load after it has started. */
	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			String[] parents = getParentClassNamesArray();
			Intent intent = new Intent().setClassName(this, parents[parents.length - 1]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tells whether a screen has a parent to go Up to: the last of its parent class names,
	 * when that names a class of the app other than the screen itself.
	 */
	public static class ParentChecker {

		/**
		 * @param activity The screen.
		 * @param style The look of its Up control, which does not change whether it is shown.
		 */
		public boolean isReachable(AndromoActivity activity, String style) {
			String[] parents = activity.getParentClassNamesArray();
			if (parents == null || parents.length == 0) {
				return false;
			}
			String parent = parents[parents.length - 1];
			if (parent.equals(activity.getClass().getName())) {
				return false;
			}
			try {
				Class.forName(parent);
				return true;
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
	}
}
