/*
 * Displays a title and a text body that arrive as the intent extras "title", "content_title" and
 * "content_content". When the title equals one fixed label, the body is treated as escaped HTML.
 * Entities are turned back into markup, the result is parsed with Html.fromHtml using the app's
 * image getter and tag handler, and links become tappable. Any other title shows the body as plain
 * text.
 */
package com.st.qzy.home.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.HtmlText.MyImageGetter;
import com.st.qzy.common.HtmlText.MyTagHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TextInfoActivity extends CommonActivity {
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;

	@ViewInject(R.id.textinfo_title_tv)
	private TextView title_tv;
	@ViewInject(R.id.textinfo_content_tv)
	private TextView content_tv;

	private String title;
	private String content_title;
	private String content_content;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		// The right-hand title button has no use on this screen, so it is removed from the layout.
		title_right_btn.setVisibility(View.GONE);
		title = getIntent().getStringExtra("title");
		content_title = getIntent().getStringExtra("content_title");
		content_content = getIntent().getStringExtra("content_content");

		// Appending "" turns a null extra into the text "null" instead of handing null to setText.
		title_title_tv.setText(title + "");
		title_tv.setText(content_title + "");
		if (title.equals("公告")) {
			// With a null body under that label, the content view is left as the layout gave it.
			if (content_content != null) {
				// "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
				content_content = content_content.replace("&lt;", "<")
						.replace("&gt;", ">").replace("&quot;", "\"")
						.replace("&nbsp;", " ").replace("&amp;", "&");
				// The image getter receives content_tv so that images fetched for the HTML can be
				// drawn into that view.
				Spanned sp = Html.fromHtml(content_content,
						new MyImageGetter(TextInfoActivity.this, content_tv),
						new MyTagHandler(TextInfoActivity.this));
				content_tv.setText(sp);
				// Link spans produced by the parsed HTML only respond to taps once
				// LinkMovementMethod is set.
				content_tv
						.setMovementMethod(LinkMovementMethod.getInstance()); 
			}
			
		} else {
			content_tv.setText(content_content + "");
		}
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {

	}

	@Event(value = { R.id.title_back_btn }, type = Button.OnClickListener.class)
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
