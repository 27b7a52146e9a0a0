/*
 * Shows the help text: on creation it loads the manual layout, opens the asset file named by
 * uConstants.MANUAL and puts its whole text into one TextView.
 */
package com.elririo.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galsario.English8000.R;
import com.galsario.utils.FileUtilsNew;
import com.galsario.utils.ResourceAccess;
import com.galsario.utils.uConstants;

import java.io.InputStream;

public class ActivityManual extends Activity {
	
	private TextView tvManual;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.manual);
		tvManual = (TextView) findViewById(R.id.manual);
		setTitle("操作说明");
		
		ResourceAccess ra = new ResourceAccess( this);
		InputStream is = ra.getInputStreamFomAssets(uConstants.MANUAL);
		// getInputStreamFomAssets returns null when the asset can't be opened, so the view stays
		// empty instead of failing.
		if ( null != is )
			tvManual.setText(FileUtilsNew.convertStreamToText(is));
	}

}
