/*
 * Stand-in for the support library's AlertDialog and its Builder under the shrunk names that
 * the app calls (c, c.a_2); the builder hands each call on to AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public final class c {

	private c() {
	}

	public static class a_2 extends AlertDialog.Builder {

		public a_2(Context context) {
			super(context);
		}

		/** Sets the message. */
		public a_2 b(CharSequence message) {
			setMessage(message);
			return this;
		}

		/** Sets the positive button, OK. */
		public a_2 a(DialogInterface.OnClickListener listener) {
			setPositiveButton(android.R.string.ok, listener);
			return this;
		}

		/** Sets the negative button, Cancel. */
		public a_2 b(DialogInterface.OnClickListener listener) {
			setNegativeButton(android.R.string.cancel, listener);
			return this;
		}

		/** Creates the dialog. */
		public AlertDialog d() {
			return create();
		}
	}
}
