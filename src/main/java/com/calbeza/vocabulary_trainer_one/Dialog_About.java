/*
 * Shows the about screen and opens Dialog_Licences when the licences button is tapped. On API
 * levels up to GINGERBREAD_MR1 it uses the dialog theme. Unless the package name matches the one
 * checked below, the about text is replaced by the aboutOne string.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dialog_About extends Activity implements android.view.View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
		}else{
			// setTheme has to run before super.onCreate and setContentView, or the dialog theme is
			// not applied to the window.
			setTheme(android.R.style.Theme_Dialog);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_about);
		//check which version it is.
		String PACKAGE_NAME;
		PACKAGE_NAME = getApplicationContext().getPackageName();	
		Button btnLicences;
		btnLicences=(Button)findViewById(R.id.bOpenSourceLic);
		btnLicences.setOnClickListener(this);



		if(PACKAGE_NAME.equals("com.calbeza.vocabulary_trainer_pro")){

		}else{
			TextView txtView;
			txtView=(TextView)findViewById(R.id.tvAbout);
			txtView.setText(getString(R.string.aboutOne));
		}


	}


	@Override
	public void onClick(View view) {
		Intent myIntent;
		myIntent= new Intent(this, Dialog_Licences.class);
		startActivityForResult(myIntent, 0);

	}

}
