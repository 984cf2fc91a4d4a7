/*
 * Confirmation dialog asking whether to clear the cache. It reuses the agreeitemtask_dialog layout
 * and replaces its title text. The confirm button hands off to the callback given through
 * setDialogCallback, and cancel only dismisses the dialog. The callback must be set before the
 * user can press confirm, because onClick calls it without a check.
 */
package com.st.qzy.personal.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.st.qzy.R;

public class ClearCacheDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView title_tv;
    private Button sure_btn;
    private Button cancel_btn;
    private ClearCacheDialog.Dialogcallback dialogcallback;

    public ClearCacheDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearCacheDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    /**
     * Both constructors run this. The content view has to be set first, or the findViewById
     * lookups find nothing.
     */
    private void init() {
        setContentView(R.layout.agreeitemtask_dialog);
         title_tv = (TextView) findViewById(R.id.agreeitemtask_dialog_title_tv);
        title_tv.setText("确认清除缓存吗?");
         sure_btn = (Button) findViewById(R.id.agreeitemtask_dialog_ok_btn);
        sure_btn.setOnClickListener(this);
         cancel_btn = (Button) findViewById(R.id.agreeitemtask_dialog_cancel_btn);
        cancel_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agreeitemtask_dialog_ok_btn:
                // The dialog stays open here, so the callback decides whether to dismiss it after
                // clearing.
                dialogcallback.onOkBtnClick();
                break;
            case R.id.agreeitemtask_dialog_cancel_btn:
                // cancel() dismisses the dialog and also fires any registered cancel listener.
                cancel();
                break;
        }

    }


    public void setDialogCallback(ClearCacheDialog.Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public interface Dialogcallback {
           void onOkBtnClick ();
    }

    }
