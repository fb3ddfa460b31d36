/*
 * Acts as the entry point for moving vocabulary in and out: import always opens Dialog_Import,
 * while export depends on a flag set in onCreate from the running package name. When the package
 * name matches the fixed one checked there, export opens the Dialog_Export chooser. Otherwise the
 * export button gets a different image and label, and it goes straight to the XML list screen
 * after emptying the export table. The flag starts true, so only that mismatch turns it off.
 */
package com.calbeza.vocabulary_trainer_one;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

public class Dialog_ImpExp extends Activity implements OnClickListener{
	ImageButton bExport;
	ImageButton bImport;
	boolean fileFound = true;
	boolean proVersion = true;
	String downloadPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
	String fileName = "VocExport.txt";

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
			setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_imp_exp);
		bImport = (ImageButton) findViewById(R.id.imgbtnImport);
		bExport = (ImageButton) findViewById(R.id.imgbtnExport);
		bImport.setOnClickListener(this);
		bExport.setOnClickListener(this);
		String packageName = getApplicationContext().getPackageName();	
		// The comparison is exact, so any other application id, including a renamed build, takes
		// the reduced path.
		if (!packageName.equals("com.calbeza.vocabulary_trainer_pro")) {
			proVersion = false;
			bExport.setImageResource(R.drawable.cards_small_one);
			TextView TextV = (TextView) findViewById(R.id.textVExp);
			TextV.setText(R.string.shareVocab);
		} 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dialog__before__imp_exp, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbtnImport:		
			Intent myIntent = new Intent(this, Dialog_Import.class);
			startActivityForResult(myIntent, 0);
			break;
		case R.id.imgbtnExport:
			if (proVersion) {
			Intent dlg = new Intent(this,Dialog_Export.class);
			startActivityForResult(dlg, 0);
			} else {
				// open() yields the handle used below; the table is cleared here because this
				// branch bypasses Dialog_Export, which would otherwise do it.
				SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this).open();
				sqlHelper.cleanTable();
				sqlHelper.close();
				Intent intent = new Intent(this, ListMenu_ExportData_XML.class);
				startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause(){
		super.onPause();
	}
}
