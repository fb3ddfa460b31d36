/*
 * Reads AndroidManifest.xml from the source tree, picks the first activity with a LAUNCHER
 * category, builds it under Robolectric and prints its title and every visible non-empty text. It
 * asserts nothing. It fails only if no launcher activity exists, through a NullPointerException at
 * startsWith, or if the class cannot be loaded or started.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's start under Robolectric, its host here (run with `mvn -q test -Pstart`): finds the
 * MAIN/LAUNCHER activity in the manifest, starts it as Android would and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
		String launcher = null;
		NodeList activities = manifest.getElementsByTagName("activity");
		// The outer loop stops at the first activity found; the inner loop still scans all of that
		// activity's categories.
		for (int i = 0; i < activities.getLength() && launcher == null; i++) {
			Element activity = (Element) activities.item(i);
			NodeList categories = activity.getElementsByTagName("category");
			for (int j = 0; j < categories.getLength(); j++) {
				// The default parser is not namespace-aware, so the attribute is matched by its
				// literal qualified name "android:name".
				if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
					launcher = activity.getAttribute("android:name");
				}
			}
		}
		// A leading dot marks a name relative to the manifest package, e.g. ".Menu_Main" becomes
		// the package followed by ".Menu_Main".
		String name = launcher.startsWith(".") ? manifest.getAttribute("package") + launcher : launcher;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		System.out.println("== " + name + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
