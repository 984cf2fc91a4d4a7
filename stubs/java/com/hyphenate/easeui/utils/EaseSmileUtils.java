// Stand-in for the chat UI kit's emoji helper (com.hyphenate.easeui.utils), written from the app's
// callers. The stand-in has no emoji pictures, so the text is shown as written.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

	private EaseSmileUtils() {
	}

	/** The text as a Spannable, ready for TextView.BufferType.SPANNABLE. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text == null ? "" : text);
	}
}
