/*
 * Shows a title-less one-button message dialog built from layout dialog_warm_zl. The layout is
 * inflated and the message set, then the dialog is shown and its window content replaced by that
 * view. The confirm view calls the optional yes listener, then cancels the dialog.
 */
package com.zenrelin.edoor.customdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrelin.edoor.R;
import com.zenrelin.edoor.log.UIHelper;

public class Dialog {
	public static void showCustomDialogNoTitle(Context context,String msg,
			final UIHelper.OnClickYesListener listenerYes){
		
	    LayoutInflater inflater = LayoutInflater.from(context);
		View view =inflater.inflate(R.layout.dialog_warm_zl, null);
		
		TextView tvCustomDialogConfirm = (TextView) view.findViewById(R.id.btUserFeedbackConfirm);
		((TextView) view.findViewById(R.id.tvCustomDialogMsg)).setText(msg);
		
		final android.app.AlertDialog dialog = new AlertDialog.Builder(context).create(); 
        dialog.show(); 
        Window window = dialog.getWindow(); 
        window.setContentView(view); 

		tvCustomDialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {		
				// A null listener is allowed; the dialog then just closes.
				if (listenerYes!=null) {
					listenerYes.onClickYes();
				}
		        dialog.cancel();
			}
		});
		
	}
}
