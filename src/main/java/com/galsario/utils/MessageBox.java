/*
 * Shows a simple tip dialog with one confirm button, built right away on the stored context, using
 * either a given string or a string resource id that is looked up through ResourceAccess.
 */
package com.galsario.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.galsario.English8000.R;

public class MessageBox {

	private Context context;

	 public MessageBox(Context context) {
		super();
		this.context = context;
	}

	public void showMessageTip(String info) {
		 new AlertDialog.Builder(context).setTitle("提示信息")
			.setMessage(info)
			.setIcon(R.drawable.question24)
			.setPositiveButton("确定", null)
			.show();
	 }
	 
	public void showMessageTip(int stringid) {
		ResourceAccess ra = new ResourceAccess( context);
		showMessageTip(ra.getStringFromid(stringid));
	}

}
