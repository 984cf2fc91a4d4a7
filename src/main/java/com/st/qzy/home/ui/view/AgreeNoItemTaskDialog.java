/*
 * A dialog that asks for free text, with OK and Cancel buttons. Pressing OK passes the trimmed
 * text to the registered callback and leaves the dialog open. Pressing Cancel cancels the dialog.
 * The layout and both listeners are set up in the constructor.
 */
package com.st.qzy.home.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.st.qzy.R;

public class AgreeNoItemTaskDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private EditText content_edt;
	private Button sure_btn;
	private Button cancel_btn;
	private Dialogcallback dialogcallback;
	
	
	public AgreeNoItemTaskDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
		init();
	}
	private void init(){
		// The content view is set before the lookups, since findViewById searches the dialog's own
		// content.
		setContentView(R.layout.agreenoitemtask_dialog);
		
		content_edt=(EditText) findViewById(R.id.agreenoitemtask_dialog_content_edt);
		sure_btn=(Button) findViewById(R.id.agreenoitemtask_dialog_ok_btn);
		sure_btn.setOnClickListener(this);
		cancel_btn=(Button) findViewById(R.id.agreenoitemtask_dialog_cancel_btn);
		cancel_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.agreenoitemtask_dialog_ok_btn:
			// Surrounding spaces are trimmed, so "  late  " arrives as "late"; the dialog stays
			// open until the callback closes it.
			dialogcallback.onOkBtnClick(content_edt.getText().toString().trim());
			break;
		case R.id.agreenoitemtask_dialog_cancel_btn:
			cancel();
			break;
		}
	}
	
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public interface Dialogcallback {
		public void onOkBtnClick(String content);
	}
}
