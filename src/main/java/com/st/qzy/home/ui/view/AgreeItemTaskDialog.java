/*
 * A confirmation dialog with a title line and OK and Cancel buttons. Both constructors run init,
 * so the title and OK label setters work right after construction. OK is forwarded to the
 * registered callback, while Cancel simply cancels the dialog.
 */
package com.st.qzy.home.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.st.qzy.R;

public class AgreeItemTaskDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private TextView title_tv;
	private Button sure_btn;
	private Button cancel_btn;
	private Dialogcallback dialogcallback;
	public AgreeItemTaskDialog(Context context) {
		super(context);
		this.context=context;
		init();
		
	}
	
	public AgreeItemTaskDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
		init();
	}
	private void init(){
		// The layout must be set first, since findViewById searches this dialog's content.
		setContentView(R.layout.agreeitemtask_dialog);
		
		title_tv=(TextView) findViewById(R.id.agreeitemtask_dialog_title_tv);
		sure_btn=(Button) findViewById(R.id.agreeitemtask_dialog_ok_btn);
		sure_btn.setOnClickListener(this);
		cancel_btn=(Button) findViewById(R.id.agreeitemtask_dialog_cancel_btn);
		cancel_btn.setOnClickListener(this);
	}
	
	/**
	 * Writes into the layout's own title view; for String arguments this overload is chosen over
	 * Dialog's setTitle(CharSequence).
	 */
	public void setTitle(String title){
		title_tv.setText(title);
	}
	public void setOKBtn(String okString){
		sure_btn.setText(okString);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.agreeitemtask_dialog_ok_btn:
			// OK does not close the dialog by itself; the callback decides, and it has to be
			// registered before the button is pressed.
			dialogcallback.onOkBtnClick();
			break;
		case R.id.agreeitemtask_dialog_cancel_btn:
			cancel();
			break;
		}
	}
	
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public interface Dialogcallback {
		public void onOkBtnClick();
	}
}
