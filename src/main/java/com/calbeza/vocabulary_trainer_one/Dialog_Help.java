/*
 * Shows a help screen whose single image button hands a fixed video web address to the system as
 * an ACTION_VIEW intent, so whichever app handles such links opens it; older API levels get the
 * dialog theme.
 */
package com.calbeza.vocabulary_trainer_one;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

public class Dialog_Help extends Activity implements OnClickListener{
	ImageButton btnVidTut;
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog__help);
		btnVidTut = (ImageButton) findViewById(R.id.ibtnHelpVidTut);
		btnVidTut.setOnClickListener(this);
	}
	
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtnHelpVidTut:
			String videoID = "http://www.youtube.com/watch?v=a4n_e1Tuaq8&feature=youtu.be";
			// Uri.parse does not check the string, so it is passed as is to whichever handler the
			// system picks.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoID));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
