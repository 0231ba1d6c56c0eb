package com.ralrilix.framework.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A set of static method to process formatting operations
 *
 * 
 */
public class PzForm {
	/**
	 * Test if a field of a viewsToCheck is blank.
	 *
	 * @param viewsToCheck
	 * 		View[] an array of view which has been typed in, which we wants to verify
	 *
	 * @return true if at least one field is blank
	 */
	public static boolean hasEmptyField(View... viewsToCheck) {
		boolean result = false;
		// A null array gives false, and views that are not TextViews are never reported as empty.
		if (viewsToCheck != null) {
			for (View v : viewsToCheck) {
				// Any TextView, including its Button and EditText subclasses, is checked here.
				if (v instanceof TextView) {
					TextView t = (TextView) v;
					if (TextUtils.isEmpty(t.getText())) {
						return true;
					}
				} else if (v instanceof Button) {
					Button t = (Button) v;
					if (TextUtils.isEmpty(t.getText())) {
						return true;
					}
				} else if (v instanceof EditText) {
					EditText t = (EditText) v;
					if (TextUtils.isEmpty(t.getText())) {
						return true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Test if Email is valid
	 *
	 * @param target
	 *          the Email
	 * @return true if the email is valid
	 */
	public static boolean isValidEmail(CharSequence target) {
		boolean result = false;

		try {
			// A null target gives false.
			result = (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
		} catch (NullPointerException e) {
		}

		return result;
	}
}
