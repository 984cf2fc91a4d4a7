/*
 * Image getter and tag handler to pass to Html.fromHtml for a notice shown in a TextView. The
 * getter returns a placeholder drawable at once and fills it in when the xUtils load finishes,
 * then sets the TextView's text again so the new size is laid out. The tag handler keeps a start
 * index between the opening and closing callbacks of one tag so it can cut out that tag's content.
 */
package com.st.qzy.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Editable;
import android.text.Html;
import android.widget.TextView;

import org.xml.sax.XMLReader;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Helpers for showing HTML text (公告) in a TextView with Html.fromHtml.
 */
public class HtmlText {

	/**
	 * Gives each &lt;img&gt; a grey placeholder at once and loads the picture through xUtils; when
	 * it arrives it replaces the placeholder, scaled down to the TextView's width if wider, and
	 * the text is laid out again.
	 */
	public static class MyImageGetter implements Html.ImageGetter {
		private final Context context;
		private final TextView textView;

		public MyImageGetter(Context context, TextView textView) {
			this.context = context;
			this.textView = textView;
		}

		@Override
		public Drawable getDrawable(String source) {
			final LevelListDrawable drawable = new LevelListDrawable();
			// 100 dp in pixels, for example 300 px at density 3, is the placeholder's square size
			// until the picture arrives.
			int size = (int) (100 * context.getResources().getDisplayMetrics().density);
			// Level 0 is the grey placeholder; level 1 is added on success, and setLevel switches
			// the LevelListDrawable over to it.
			drawable.addLevel(0, 0, new ColorDrawable(Color.LTGRAY));
			drawable.setBounds(0, 0, size, size);
			x.image().loadDrawable(source, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
				@Override
				public void onSuccess(Drawable result) {
					int width = result.getIntrinsicWidth();
					int height = result.getIntrinsicHeight();
					int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
					if (maxWidth > 0 && width > maxWidth) {
						// Scales while keeping the aspect ratio, so 1200x800 into 600 px gives
						// 600x400; before the TextView is laid out, maxWidth is 0 or less and the
						// picture keeps its own size.
						height = height * maxWidth / width;
						width = maxWidth;
					}
					result.setBounds(0, 0, width, height);
					drawable.addLevel(1, 1, result);
					drawable.setBounds(0, 0, width, height);
					drawable.setLevel(1);
					// Setting the same text again makes the TextView measure and draw its spans
					// anew with the new bounds.
					textView.setText(textView.getText());
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
			return drawable;
		}
	}

	/**
	 * Handles the tags Html.fromHtml does not know that an editor puts in notices: the contents of
	 * &lt;script&gt; and &lt;style&gt; are dropped instead of shown as text, and &lt;hr&gt; breaks the line.
	 */
	public static class MyTagHandler implements Html.TagHandler {
		/**
		 * Start offset in the output of an open script or style element's content; -1 when no such
		 * element is open.
		 */
		private int hiddenStart = -1;

		public MyTagHandler(Context context) {
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			if (tag.equalsIgnoreCase("script") || tag.equalsIgnoreCase("style")) {
				if (opening) {
					hiddenStart = output.length();
				} else if (hiddenStart >= 0) {
					// Deletes everything appended since the opening tag, which is the element's
					// text.
					output.delete(hiddenStart, output.length());
					hiddenStart = -1;
				}
			} else if (tag.equalsIgnoreCase("hr") && opening) {
				output.append('\n');
			}
		}
	}
}
