/*
 * Builds AlertDialogs from custom layouts, fills in the title, message and button texts, and wires
 * each button to a listener callback followed by dialog.cancel(). Most methods call show() first
 * and then replace the window content with setContentView, looking views up through the window.
 * showMsgDialog and showMsgDialog2BtForLable instead inflate a view and pass it to setView. The
 * nested interfaces at the end carry the user's choice back to the caller. Most dialogs are made
 * non-cancelable so that only a button closes them; showApkDialog, showMsgDialog and showSexDialog
 * can also be closed with the back key.
 */
package com.zenrelin.edoor.customshow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.edoor.R;

public class DialogHelper {
	
	
	
	
	/** 
	* @Title: showMsgDialog 
	* @Description: 自定义弹出框 带标题和一个确认按钮
	* @param context 上下文
	* @param title 标题
	* @param msg 内容
	* @return void    返回类型 
	*/
	public static void showMsgDialog(Context context,String title,String msg){
		
		// The only button just cancels, so no callback reaches the caller.
		final AlertDialog dialog;		//弹出框		
		dialog = new AlertDialog.Builder(context).create();		
		//自定义布局
		final View dialog_warm = LayoutInflater.from(context).inflate(R.layout.dialog_warm1bt, null);		
		//弹出框控件 
		TextView tvWarnDialogTitle = (TextView) dialog_warm.findViewById(R.id.tvWarnDialogTitle);		//标题
		TextView tvWarnDialogMsg = (TextView) dialog_warm.findViewById(R.id.tvWarnDialogMsg);			//内容
		TextView tvWarnDialogLeft = (TextView) dialog_warm.findViewById(R.id.tvWarnDialogLeft);		//确认		
		tvWarnDialogTitle.setText(title);
		tvWarnDialogMsg.setText(msg);
		//关闭
		tvWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				dialog.cancel();
			}
		});					
				// The view is attached with setView after the listener is wired and before show();
				// its views were looked up on the inflated view, not on the window.
				dialog.setView(dialog_warm);			//设置弹出框内容为自定义布局
				if(!dialog.isShowing()){				//判断弹出框是否显示		
					dialog.show();
				}
	}
	
	
	
	
	/** 
	* @Title: showMsgDialog1BtNotitle 
	* @Description: 自定义弹出框 无标题，带一个确认按钮
	* @param context 上下文
	* @param msg 内容
	* @return void    返回类型 
	*/
	public static void showMsgDialog1BtNotitle(Context context,String msg,final OnCustomAlertDialog1ClickListener onCustomAlertDialog1ClickListener){

		// A new dialog is made on each call; the reference is final so the click handler can
		// cancel it.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// Non-cancelable, so the back key does not close it and the confirm button is the only way
		// out, which means onClickYes runs before the dialog goes away.
		dialog.setCancelable(false);
		// show() comes before getWindow().setContentView so that the custom layout replaces the
		// content AlertDialog installs when first shown; the window's findViewById then finds the
		// layout's views.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_warm1bt_notitle);                   //自定义布局	
		//弹出框控件 
		TextView tvWarnDialogMsg = (TextView) window.findViewById(R.id.tvWarnDialogMsg);			//内容
		TextView tvWarnDialogLeft = (TextView) window.findViewById(R.id.tvWarnDialogLeft);		//确认		

		tvWarnDialogMsg.setText(msg);

		//确认
		tvWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				// The listener is called without a null check, so a null listener throws on click;
				// the callback runs before cancel.
				onCustomAlertDialog1ClickListener.onClickYes();
				dialog.cancel();
			}
		});					
	}
	/** 
	* @Title: showMsgDialog1Bt 
	* @Description: 自定义弹出框 带标题和一个确认按钮
	* @param context 上下文
	* @param title 标题
	* @param msg 内容
	* @return void    返回类型 
	*/
	public static void showMsgDialog1Bt(Context context,String title,String msg,final OnCustomAlertDialog1ClickListener onCustomAlertDialog1ClickListener){

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		// Same order as showMsgDialog1BtNotitle, with a title view filled in as well.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_warm1bt);                   //自定义布局	
		//弹出框控件 
		TextView tvWarnDialogTitle = (TextView) window.findViewById(R.id.tvWarnDialogTitle);		//标题
		TextView tvWarnDialogMsg = (TextView) window.findViewById(R.id.tvWarnDialogMsg);			//内容
		TextView tvWarnDialogLeft = (TextView) window.findViewById(R.id.tvWarnDialogLeft);		//确认		

		tvWarnDialogTitle.setText(title);
		tvWarnDialogMsg.setText(msg);

		//确认
		tvWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				onCustomAlertDialog1ClickListener.onClickYes();
				dialog.cancel();
			}
		});					
	}
	
	
	
	/** 
	* @Title: showMsgDialog2Bt 
	* @Description: 弹出自定义的dialog，带标题
	* @param context
	* @param title
	* @param msg 
	* @return void
	*/

	@SuppressLint("ResourceAsColor")
	public static void showMsgDialog2Bt(Context context,String title,String msg,final OnCustomAlertDialog2ClickListener onCustomAlertDialogClickListener){

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// Non-cancelable as in the one-button variants, so only the left or right container closes
		// it.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_warm2bt);                   //自定义布局	
		//弹出框控件 
		TextView tvWarnDialogTitle = (TextView) window.findViewById(R.id.tvWarnDialogTitle);		//标题
		// The title and message are recoloured with R.color.A01, read through the Resources of the
		// given context.
		tvWarnDialogTitle.setTextColor(context.getResources().getColor(R.color.A01));
		TextView tvWarnDialogMsg = (TextView) window.findViewById(R.id.tvWarnDialogMsg);			//内容
		tvWarnDialogMsg.setTextColor(context.getResources().getColor(R.color.A01));
		// Clicks are caught on the LinearLayout containers rather than on a text view.
		LinearLayout LLWarnDialogLeft = (LinearLayout) window.findViewById(R.id.LLWarnDialogLeft);		//确认		
		LinearLayout LLWarnDialogRight = (LinearLayout) window.findViewById(R.id.LLWarnDialogRight);		//取消		

		tvWarnDialogTitle.setText(title);
		tvWarnDialogMsg.setText(msg);


		// The left container maps to onClickYes and the right to onClickNo; each then cancels, so
		// one click yields one callback.
		LLWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				onCustomAlertDialogClickListener.onClickYes();
				dialog.cancel();
			}
		});					

		LLWarnDialogRight.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				onCustomAlertDialogClickListener.onClickNo();
				dialog.cancel();
			}
		});	

	}

	
	/** 
	* @Title: showMsgDialog2BtForWifiOrBle 
	* @Description: 弹出框的样式一（wifi或者ble）
	* @param context 上下文
	* @param title 标题
	* @param msg 内容
	* @return void    返回类型 
	*/
	
	@SuppressLint("ResourceAsColor")
	public static void showMsgDialog2BtForWifiOrBle(Context context,String title,String msg,String leftStr,String rightStr,final OnCustomAlertDialog2ClickListener onCustomAlertDialogClickListener){
		
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_warm2bt_forwifiorble);                   	
		//弹出框控件 
		TextView tvWarnDialogTitle = (TextView) window.findViewById(R.id.tvWarnDialogTitle);		//标题
		tvWarnDialogTitle.setTextColor(context.getResources().getColor(R.color.A01));
		TextView tvWarnDialogMsg = (TextView) window.findViewById(R.id.tvWarnDialogMsg);			//内容
		tvWarnDialogMsg.setTextColor(context.getResources().getColor(R.color.A01));
		LinearLayout LLWarnDialogLeft = (LinearLayout) window.findViewById(R.id.LLWarnDialogLeft);		//确认		
		LinearLayout LLWarnDialogRight = (LinearLayout) window.findViewById(R.id.LLWarnDialogRight);		//取消		
		// Unlike showMsgDialog2Bt, the caller chooses the button wording: leftStr and rightStr are
		// written into tvLeft and tvRight.
		TextView tvLeft=(TextView) window.findViewById(R.id.tvLeft);
		tvLeft.setText(leftStr);
		TextView tvRight=(TextView) window.findViewById(R.id.tvRight);
		tvRight.setText(rightStr);
		tvWarnDialogTitle.setText(title);
		tvWarnDialogMsg.setText(msg);


		LLWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				onCustomAlertDialogClickListener.onClickYes();
				dialog.cancel();
			}
		});					

		LLWarnDialogRight.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				onCustomAlertDialogClickListener.onClickNo();
				dialog.cancel();
			}
		});					
	}

	
	/** 
	* @Title: showMsgDialog2BtNotitle 
	* @Description: 无标题的弹出框
	* @param context
	* @param msg
	* @param onCustomAlertDialogClickListener 
	* @return void
	*/
	@SuppressLint("ResourceAsColor")
	public static void showMsgDialog2BtNotitle(Context context,String msg,String leftStr,String rightStr,final OnCustomAlertDialog2ClickListener onCustomAlertDialogClickListener){
		// Two-button variant without a title view; the button wording again comes from leftStr and
		// rightStr.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_warm2bt_notitle);                   //自定义布局	
		//弹出框控件 
		TextView tvWarnDialogMsg = (TextView) window.findViewById(R.id.tvWarnDialogMsg);			//内容
		tvWarnDialogMsg.setTextColor(context.getResources().getColor(R.color.A01));
		LinearLayout LLWarnDialogLeft = (LinearLayout) window.findViewById(R.id.LLWarnDialogLeft);		//确认		
		LinearLayout LLWarnDialogRight = (LinearLayout) window.findViewById(R.id.LLWarnDialogRight);		//取消		
		TextView tvLeft=(TextView) window.findViewById(R.id.tvLeft);
		tvLeft.setText(leftStr);
		TextView tvRight=(TextView) window.findViewById(R.id.tvRight);
		tvRight.setText(rightStr);

		tvWarnDialogMsg.setText(msg);


		LLWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				onCustomAlertDialogClickListener.onClickYes();
				dialog.cancel();
			}
		});					

		LLWarnDialogRight.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {				
				onCustomAlertDialogClickListener.onClickNo();
				dialog.cancel();
			}
		});	
	}
	
	/** 
	* @Title: showSexDialog 
	* @Description: 弹出整个的性别选择框
	* @param context 
	* @return void
	*/

	public static void showSexDialog(Context context,final OnCustomAlertDialogSexClickListeter onCustomAlertDialogSexClickListeter){

		// Left cancelable by default, so closing it with the back key calls no listener method.
		final android.app.AlertDialog dialog = new AlertDialog.Builder(context).create(); 
		dialog.show(); 
		Window window = dialog.getWindow(); 
		window.setContentView(R.layout.dialog_select_sex); 	 
		// Three LinearLayout rows from dialog_select_sex are looked up through the window after
		// show(), as in the other window-based dialogs.
		LinearLayout llUnknown=(LinearLayout) window.findViewById(R.id.llUnknown);	//未知
		LinearLayout llNan=(LinearLayout) window.findViewById(R.id.llNan);			//男
		LinearLayout llNv=(LinearLayout) window.findViewById(R.id.llNv);			//女

		llUnknown.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {			
				// The listener receives a fixed string per row rather than a code, so callers must
				// compare against these exact literals.
				onCustomAlertDialogSexClickListeter.onClick("未知");
				dialog.cancel();
			}
		});	 
 
		llNan.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {	
				onCustomAlertDialogSexClickListeter.onClick("男");
				dialog.cancel();
			}
		});	
		llNv.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {	
				onCustomAlertDialogSexClickListeter.onClick("女");
				dialog.cancel();
			}
		});
	}
	
		/** 
		* @Title: showMsgDialog2BtForLable 
		* @Description: 带输入框的弹出框
		* @param context
		* @param title
		* @param msg 
		* @return void
		*/

		@SuppressLint("ResourceAsColor")
		public static void showMsgDialog2BtForLable(Context context,String title,String msg,String leftStr,String rightStr,final OnCustomAlertDialog2ClickForLableListener onCustomAlertDialogClickListener){

			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setCancelable(false);
			// The layout is inflated and attached with setView before show(), unlike the
			// window-replacing variants, and views are found on the inflated root.
			View window=LayoutInflater.from(context).inflate(R.layout.dialog_forlable, null);
			dialog.setView(window);
			dialog.show();
			//弹出框控件 
			TextView tvWarnDialogTitle = (TextView) window.findViewById(R.id.tvWarnDialogTitle);		//标题
			tvWarnDialogTitle.setTextColor(context.getResources().getColor(R.color.A01));
			TextView tvWarnDialogMsg = (TextView) window.findViewById(R.id.tvWarnDialogMsg);			//内容
			tvWarnDialogMsg.setTextColor(context.getResources().getColor(R.color.A01));
			// Final so that the click listener can read it later; the text is taken at click time,
			// not when the dialog opens.
			final EditText etWarnDialogInput=(EditText) window.findViewById(R.id.etWarnDialogInput);	//输入框
			LinearLayout LLWarnDialogLeft = (LinearLayout) window.findViewById(R.id.LLWarnDialogLeft);		//左侧按钮		
			LinearLayout LLWarnDialogRight = (LinearLayout) window.findViewById(R.id.LLWarnDialogRight);		//右侧按钮	
			TextView tvLeft=(TextView) window.findViewById(R.id.tvLeft);			//左侧按钮文字
			tvLeft.setText(leftStr);
			TextView tvRight=(TextView) window.findViewById(R.id.tvRight);			//右侧按钮文字
			tvRight.setText(rightStr);
			tvWarnDialogTitle.setText(title);
			tvWarnDialogMsg.setText(msg);


			LLWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {				
					// Only the left button reports the typed text, and an empty field gives an
					// empty string; the right button calls onClickNo with nothing.
					onCustomAlertDialogClickListener.onClickYes(etWarnDialogInput.getText().toString());		//传回输入内容
					dialog.cancel();
				}
			});					

			LLWarnDialogRight.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {				
					onCustomAlertDialogClickListener.onClickNo();
					dialog.cancel();
				}
			});					
		}
		
		
		/**
		 * Callback for the input dialog: onClickYes carries the EditText content.
		 */
		public interface OnCustomAlertDialog2ClickForLableListener {
			void onClickYes(String str);
			void onClickNo();
		}
		
		
		/** 
		* @Title: showApkDialog 
		* @Description: 带标题、内容和两个按钮的可取消弹出框
		* @param context Context上下文
		* @param title 要显示的内容title
		* @param leftStr 左侧按钮的文字
		* @param rightStr 右侧按钮的文字
		* @param onCustomAlertDialogClickListener 
		* @return void
		*/

		@SuppressLint("ResourceAsColor")
		public static void showApkDialog(Context context,String title,String msg,String leftStr,String rightStr,final OnCustomAlertDialog2ClickListener onCustomAlertDialogClickListener){

			// Same structure as showMsgDialog2BtForWifiOrBle, but with layout dialog_apk and no
			// recolouring of the title or message.
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			// Cancelable, so the back key closes it without either callback running.
			dialog.setCancelable(true);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_apk);                   	
			//弹出框控件 
			TextView tvWarnDialogTitle = (TextView) window.findViewById(R.id.tvWarnDialogTitle);		//标题
			tvWarnDialogTitle.setText(title);
			TextView tvWarnDialogMsg = (TextView) window.findViewById(R.id.tvWarnDialogMsg);			//内容
			tvWarnDialogMsg.setText(msg);
			TextView tvLeft=(TextView) window.findViewById(R.id.tvLeft);
			tvLeft.setText(leftStr);
			TextView tvRight=(TextView) window.findViewById(R.id.tvRight);
			tvRight.setText(rightStr);
			LinearLayout LLWarnDialogLeft = (LinearLayout) window.findViewById(R.id.LLWarnDialogLeft);		//确认		
			LinearLayout LLWarnDialogRight = (LinearLayout) window.findViewById(R.id.LLWarnDialogRight);		//取消		
			LLWarnDialogLeft.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {				
					onCustomAlertDialogClickListener.onClickYes();
					// The callback runs before cancel, as in every button handler here.
					dialog.cancel();
				}
			});					

			LLWarnDialogRight.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {				
					onCustomAlertDialogClickListener.onClickNo();
					dialog.cancel();
				}
			});					
		}


	/**
	 * Two-button callback: onClickYes for the left container, onClickNo for the right.
	 */
	public interface OnCustomAlertDialog2ClickListener {
		void onClickYes();
		void onClickNo();
	}
	
	/**
	 * One-button callback, called before the dialog is cancelled.
	 */
	public interface OnCustomAlertDialog1ClickListener {
		void onClickYes();
	}
	
	/**
	 * Receives the literal string of the row chosen in showSexDialog.
	 */
	public interface OnCustomAlertDialogSexClickListeter{
		void onClick(String sex);
	}
}
