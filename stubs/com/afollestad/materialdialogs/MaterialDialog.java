/*
 * Stand-in for the MaterialDialog library's com.afollestad.materialdialogs.MaterialDialog (its Builder and
 * ButtonCallback): a plain Android AlertDialog with only the members this SDK calls.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * Builds a plain AlertDialog rather than the library's own dialog, so only the options this
 * Builder stores take effect, and the library's neutral button and its other callbacks are absent.
 */
public class MaterialDialog extends AlertDialog {

	protected MaterialDialog(Context context) {
		super(context);
	}

	/** Told which button closed the dialog; the buttons dismiss it after the call. */
	public static abstract class ButtonCallback {
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}
	}

	public static class Builder {
		private final Context context;
		private int iconRes;
		private CharSequence title;
		private CharSequence content;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private ButtonCallback callback;
		private boolean progress;
		private boolean horizontalProgress;
		private boolean cancelable = true;
		private DialogInterface.OnDismissListener dismissListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder iconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		/** AlertDialog shows its icon at the default size already. */
		public Builder limitIconToDefaultSize() {
			// Does nothing here, while the library scales a large icon down to its default size.
			return this;
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder positiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder negativeText(CharSequence negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		/** Only the indeterminate progress is used: a spinning bar under the content. */
		public Builder progress(boolean indeterminate, int max) {
			// Ignores max, and indeterminate false shows no bar at all, where the library shows a
			// determinate bar that runs up to max.
			this.progress = indeterminate;
			return this;
		}

		public Builder progressIndeterminateStyle(boolean horizontal) {
			this.horizontalProgress = horizontal;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder dismissListener(DialogInterface.OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		public MaterialDialog show() {
			final MaterialDialog dialog = new MaterialDialog(context);
			if (iconRes != 0) {
				dialog.setIcon(iconRes);
			}
			if (title != null) {
				dialog.setTitle(title);
			}
			if (content != null) {
				dialog.setMessage(content);
			}
			if (progress) {
				ProgressBar bar = horizontalProgress
						? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) : new ProgressBar(context);
				bar.setIndeterminate(true);
				dialog.setView(bar);
			}
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (callback != null) {
							callback.onPositive(dialog);
						}
					}
				});
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (callback != null) {
							callback.onNegative(dialog);
						}
					}
				});
			}
			dialog.setCancelable(cancelable);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			dialog.show();
			return dialog;
		}
	}
}
