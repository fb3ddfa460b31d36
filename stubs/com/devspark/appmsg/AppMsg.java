/*
 * Stand-in for the AppMsg library (com.devspark.appmsg), in the customised form this app was
 * written against, with colour styles such as STYLE_BLUE and STYLE_ORANGE_SHORT. No registry
 * serves that version, so this class holds only what the app calls. show() shows the text as a
 * Toast: short for the _SHORT styles, long for the others, at the gravity given (top if none,
 * where AppMsg shows its messages). The colour of a style is not drawn.
 */
package com.devspark.appmsg;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Unlike the library, which adds a coloured view to the activity's own layout, show() here hands
 * the text to the system as a Toast, so setLayoutGravity only places that Toast with no offset and
 * nothing is added to the activity.
 */
public class AppMsg {

	public static final Style STYLE_BLUE = new Style(Toast.LENGTH_LONG);
	public static final Style STYLE_BLUE_SHORT = new Style(Toast.LENGTH_SHORT);
	public static final Style STYLE_BLUE_LONG = new Style(Toast.LENGTH_LONG);
	public static final Style STYLE_GREEN = new Style(Toast.LENGTH_LONG);
	public static final Style STYLE_GREEN_SHORT = new Style(Toast.LENGTH_SHORT);
	public static final Style STYLE_ORANGE = new Style(Toast.LENGTH_LONG);
	public static final Style STYLE_ORANGE_SHORT = new Style(Toast.LENGTH_SHORT);
	public static final Style STYLE_RED = new Style(Toast.LENGTH_LONG);
	public static final Style STYLE_VIOLETTE = new Style(Toast.LENGTH_LONG);
	public static final Style STYLE_VIOLETTE_SHORT = new Style(Toast.LENGTH_SHORT);

	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	private int gravity = Gravity.TOP;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		this.text = text;
		this.style = style;
	}

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		return new AppMsg(activity, text, style);
	}

	public AppMsg setLayoutGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public void show() {
		Toast toast = Toast.makeText(activity, text, style.duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/** How long a message stays: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
	public static class Style {
		private final int duration;

		private Style(int duration) {
			this.duration = duration;
		}
	}
}
