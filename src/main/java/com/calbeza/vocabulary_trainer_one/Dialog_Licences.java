/*
 * Shows a fixed licence text in a scrolling view built in code. LICENCES is one constant string:
 * each library entry is followed by APACHE_2, whose trailing blank line separates it from the next
 * entry, and then come the shared licence notice and the Apache POI notice. onCreate sets the
 * dialog theme on old releases, wraps a padded TextView in a ScrollView and makes that the whole
 * content.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the licences of the open-source libraries the app ships, as a scrolling text. Dialog_About
 * starts it. The view is built here, without a layout. Holders and licences are as the libraries'
 * Maven poms state them.
 */
public class Dialog_Licences extends Activity {

	/**
	 * Appended after every entry, so a licence line and a blank line end each block.
	 */
	private static final String APACHE_2 = "Apache License, Version 2.0\nhttp://www.apache.org/licenses/LICENSE-2.0.txt\n\n";

	/**
	 * Built only from string literals and a constant, so the whole text is a compile-time constant
	 * and needs no work at run time.
	 */
	private static final String LICENCES =
		"ActionBarSherlock 4.4.0\nCopyright 2011 Jake Wharton\n" + APACHE_2
		+ "MenuDrawer 3.0.6\nCopyright Simon Vig Therkildsen\n" + APACHE_2
		+ "AndroidSlidingUpPanel 3.0.0\nCopyright Anton Lopyrev\n" + APACHE_2
		+ "Android Support Library v4 19.1.0\nCopyright The Android Open Source Project\n" + APACHE_2
		+ "NineOldAndroids 2.4.0\nCopyright 2011 Jake Wharton\n" + APACHE_2
		+ "Apache POI 3.9\nCopyright 2009 The Apache Software Foundation\n" + APACHE_2
		+ "Apache Commons Codec 1.5 (used by Apache POI)\nCopyright 2002-2011 The Apache Software Foundation\n" + APACHE_2
		+ "microsoft-translator-java-api 0.6.2\nCopyright 2011 Jonathan Griggs\n" + APACHE_2
		+ "JSON.simple 1.1 (used by microsoft-translator-java-api)\nCopyright Yidong Fang\n" + APACHE_2
		+ "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use these "
		+ "files except in compliance with the License. You may obtain a copy of the License at "
		+ "http://www.apache.org/licenses/LICENSE-2.0. Unless required by applicable law or agreed "
		+ "to in writing, software distributed under the License is distributed on an \"AS IS\" "
		+ "BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied. See the "
		+ "License for the specific language governing permissions and limitations under the "
		+ "License.\n\n"
		// NOTICE file of Apache POI 3.9, which the licence asks to pass on
		+ "Apache POI NOTICE:\nThis product includes software developed by The Apache Software "
		+ "Foundation (http://www.apache.org/). This product contains the DOM4J library "
		+ "(http://www.dom4j.org), Copyright 2001-2005 (C) MetaStuff, Ltd. All Rights Reserved. "
		+ "This product contains parts that were originally based on software from BEA, Copyright "
		+ "(c) 2000-2003, BEA Systems, <http://www.bea.com/>. This product contains W3C XML Schema "
		+ "documents, Copyright 2001-2003 (c) World Wide Web Consortium (Massachusetts Institute of "
		+ "Technology, European Research Consortium for Informatics and Mathematics, Keio "
		+ "University). This product contains the Piccolo XML Parser for Java "
		+ "(http://piccolo.sourceforge.net/), Copyright 2002 Yuval Oren. This product contains the "
		+ "chunks_parse_cmds.tbl file from the vsdump program, Copyright (C) 2006-2007 Valek "
		+ "Filippov (frob@df.ru).";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The dialog theme has to be set before super.onCreate; SDK 10 and below only.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);

		// 12 is in dp, and the density factor turns it into pixels: a screen of density 2.0 gets
		// 24 px. The cast drops any fraction.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		TextView tvLicences = new TextView(this);
		tvLicences.setPadding(padding, padding, padding, padding);
		tvLicences.setText(LICENCES);

		// A ScrollView holds one child, so the TextView is its only view and the text scrolls once
		// it is taller than the screen.
		ScrollView svLicences = new ScrollView(this);
		svLicences.addView(tvLicences);
		setContentView(svLicences);
	}
}
