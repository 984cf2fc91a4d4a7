// Stand-in for the chat demo's conversation screen (com.hyphenate.chatuidemo.ui), written from the
// app's callers and built in code: shows whom the chat is with (the "userId" extra and the nick
// cached for it), an input with a send button, and the text messages sent in this conversation.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.cache.UserInfoCacheSvc;
import com.hyphenate.easeui.utils.EmNetUserInfo;

public class ChatActivity extends Activity {

	private String toChatUserId;
	private EditText inputEdt;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toChatUserId = getIntent().getStringExtra("userId");
		if (TextUtils.isEmpty(toChatUserId)) {
			finish();
			return;
		}
		EmNetUserInfo info = UserInfoCacheSvc.getUserInfo(toChatUserId);
		String nick = info == null || TextUtils.isEmpty(info.getDisplayname()) ? toChatUserId : info.getDisplayname();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleRow = new LinearLayout(this);
		Button backBtn = new Button(this);
		backBtn.setText("返回");
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRow.addView(backBtn);
		TextView titleTv = new TextView(this);
		titleTv.setText(nick);
		titleTv.setTextSize(18);
		titleRow.addView(titleTv);
		root.addView(titleRow);

		ListView messageList = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		messageList.setAdapter(adapter);
		root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout inputRow = new LinearLayout(this);
		inputEdt = new EditText(this);
		inputEdt.setHint("请输入消息");
		inputRow.addView(inputEdt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		Button sendBtn = new Button(this);
		sendBtn.setText("发送");
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		inputRow.addView(sendBtn);
		root.addView(inputRow);

		setContentView(root);
		showMessages();
	}

	private void send() {
		String text = inputEdt.getText().toString();
		if (text.trim().length() == 0) {
			return;
		}
		if (EMClient.getInstance().chatManager().sendTextMessage(text, toChatUserId)) {
			inputEdt.setText("");
			showMessages();
		} else {
			Toast.makeText(this, "消息发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void showMessages() {
		adapter.clear();
		// This stub lists only the text messages sent from this screen, each marked as the user's
		// own. The list is refreshed only on opening and after a send, whereas the demo's chat
		// screen also shows the other side's messages as they arrive.
		for (String text : EMClient.getInstance().chatManager().getTextMessages(toChatUserId)) {
			adapter.add("我：" + text);
		}
	}
}
