/*
 * Robolectric tests for the information screens (about, licences, changelog, help and upgrade).
 * Each test builds the activity, clicks its buttons and checks the intents, dialogs, toasts, web
 * view content or files that result. `start` launches a screen, `page` reads back what a web view
 * last loaded, and `installPro` registers the pro package in the shadow package manager. The
 * transfer tests share the emulated external storage and the vocabulary database that
 * MainScreenTest.storeUnit fills, and call `installPro` before the screen starts.
 */
package com.calbeza.vocabulary_trainer_one;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * Both the buy button and the negative button of the not-installed dialog are expected to open
	 * exactly this URI.
	 */
	private static final Uri PRO_STORE_PAGE =
			Uri.parse("https://play.google.com/store/apps/details?id=com.calbeza.vocabulary_trainer_pro");

	private static <T extends Activity> T start(Class<T> screen) {
		// The intent names the screen itself as its component, so the screen sees an ordinary
		// launch intent; setup() drives the activity through create, start and resume before it is
		// returned.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The page's text, decoded where it was handed over as base64. */
	private static String page(Activity screen, int webView) {
		// getLastLoadData holds the data, MIME type and encoding of the most recent loadData call,
		// so only the last page load is visible here.
		ShadowWebView.LoadData page = shadowOf((WebView) screen.findViewById(webView)).getLastLoadData();
		// Flag 0 is Base64.DEFAULT, and the bytes are turned into text with the platform's default
		// charset; any other encoding is returned exactly as handed over.
		return "base64".equals(page.encoding) ? new String(Base64.decode(page.data, 0)) : page.data;
	}

	private static void installPro() {
		// The package name is set on both the PackageInfo and its ApplicationInfo, so a lookup
		// through either one matches it.
		PackageInfo pro = new PackageInfo();
		pro.packageName = "com.calbeza.vocabulary_trainer_pro";
		pro.applicationInfo = new ApplicationInfo();
		pro.applicationInfo.packageName = pro.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pro);
	}

	@Test
	public void aboutShowsTheFreeTextAndOpensTheLicences() {
		Dialog_About about = start(Dialog_About.class);
		// The free edition's text is expected exactly, not just contained.
		assertEquals(about.getString(R.string.aboutOne), ((TextView) about.findViewById(R.id.tvAbout)).getText().toString());
		about.findViewById(R.id.bOpenSourceLic).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(Dialog_Licences.class.getName(), next.getComponent().getClassName());
		Activity licences = Robolectric.buildActivity(Dialog_Licences.class, next).setup().get();
		ViewGroup content = licences.findViewById(android.R.id.content);
		// The licences screen is read by position: the first child of the first child of the
		// content view must stay the TextView that holds the licence list.
		String text = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
		assertTrue(text.contains("Apache POI 3.9") && text.contains("MenuDrawer 3.0.6"));
	}

	/** Outside Germany the page stayed empty: the free changelog now shows in English. */
	@Test
	public void changelogShowsTheFreeChangesInEnglishAndOkCloses() {
		Dialog_Changelog changelog = start(Dialog_Changelog.class);
		String html = page(changelog, R.id.webViewChangelog);
		assertTrue(html, html.contains("<b>Version 1.2.1:</b>") && html.contains("Fixed an error when adding words")
				&& html.contains("<b>Version 1.1.0:</b>") && html.contains("Thank you for using"));
		// A '#' handed over as is would end the page: the colours come encoded.
		assertFalse(shadowOf((WebView) changelog.findViewById(R.id.webViewChangelog)).getLastLoadData().data.contains("#"));
		// The OK button only has to finish the activity; isFinishing confirms it without running
		// the looper.
		changelog.findViewById(R.id.btnChlOK).performClick();
		assertTrue(changelog.isFinishing());
	}

	@Test
	@Config(qualifiers = "de")
	public void changelogShowsTheGermanTextOnAGermanDevice() {
		String html = page(start(Dialog_Changelog.class), R.id.webViewChangelog);
		// The umlaut is matched as an HTML entity, so the German changelog text must keep its
		// entity-encoded form.
		assertTrue(html, html.contains("<b>Version 1.2.1:</b>") && html.contains("Fehler beim Hinzuf&uuml;gen von Vokabeln"));
	}

	@Test
	public void helpOpensTheTutorialVideo() {
		Dialog_Help help = start(Dialog_Help.class);
		help.findViewById(R.id.ibtnHelpVidTut).performClick();
		Intent video = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.youtube.com/watch?v=a4n_e1Tuaq8&feature=youtu.be", video.getDataString());
	}

	@Test
	public void upgradeShowsTheProFeaturesAndOpensTheStorePage() {
		Dialog_Upgrade_ToPro upgrade = start(Dialog_Upgrade_ToPro.class);
		// This run has no locale qualifier and still expects a German phrase on the upgrade page.
		assertTrue(page(upgrade, R.id.webView).contains("Echter Vokabeltest mit echter Schulbenotung"));
		// The same check as for the changelog: the raw data handed to the web view must contain no
		// '#'.
		assertFalse(shadowOf((WebView) upgrade.findViewById(R.id.webView)).getLastLoadData().data.contains("#"));
		upgrade.findViewById(R.id.bBuyProVers).performClick();
		Intent store = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(PRO_STORE_PAGE, store.getData());
	}

	@Test
	public void transferWithoutTheProAppOffersItsStorePage() {
		Dialog_Upgrade_ToPro upgrade = start(Dialog_Upgrade_ToPro.class);
		upgrade.findViewById(R.id.bTransVocab).performClick();
		// The first click must show the not-installed message in an alert dialog.
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(upgrade.getString(R.string.ProVersionNotInstalled), shadowOf(info).getMessage().toString());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dismissal is posted, so the main looper is idled before isShowing is checked.
		shadowOf(getMainLooper()).idle();
		assertFalse(info.isShowing());
		upgrade.findViewById(R.id.bTransVocab).performClick();
		// On the second try the negative button is the one that opens the store page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(PRO_STORE_PAGE, shadowOf(upgrade).getNextStartedActivity().getData());
		// Without the pro app no transfer file may be written, neither by the dialog nor by either
		// of its buttons.
		assertFalse(new File(Environment.getExternalStorageDirectory(), upgrade.getString(R.string.xmlUpgradeFileName)).exists());
	}

	/** Also the mend of the lang attribute, which held the home language ("ger") instead of the foreign one. */
	@Test
	public void transferWithTheProAppWritesEveryUnitWithItsWords() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// The ampersand in the unit name checks that the XML is escaped on writing; the parser
		// must read it back as a plain '&'.
		MainScreenTest.storeUnit(c, "Tom & Jerry", "uk", "Hund", "dog", "Katze", "cat");
		MainScreenTest.storeUnit(c, "Colours", "fra", "rot", "rouge");
		installPro();
		Dialog_Upgrade_ToPro upgrade = start(Dialog_Upgrade_ToPro.class);
		upgrade.findViewById(R.id.bTransVocab).performClick();
		assertEquals(upgrade.getString(R.string.CreateUpgradeSuccess), ShadowToast.getTextOfLatestToast());

		File file = new File(Environment.getExternalStorageDirectory(), upgrade.getString(R.string.xmlUpgradeFileName));
		// The file is parsed with the standard DOM parser, so it must be well-formed XML.
		NodeList units = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("unit");
		// One unit element is expected for each stored unit.
		assertEquals(2, units.getLength());
		StringBuilder read = new StringBuilder();
		for (int u = 0; u < units.getLength(); u++) {
			Element unit = (Element) units.item(u);
			// Each unit is flattened into one line of name, lang and count, followed by its word
			// pairs; the second unit gives "Colours|fra|1|rot=rouge".
			read.append(unit.getAttribute("name")).append('|').append(unit.getAttribute("lang")).append('|')
					.append(unit.getAttribute("count"));
			NodeList items = unit.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				read.append('|').append(item.getElementsByTagName("word1").item(0).getTextContent()).append('=')
						.append(item.getElementsByTagName("word2").item(0).getTextContent());
			}
			read.append('\n');
		}
		// The units must come out in the order they were stored, each with its own foreign
		// language code and word count.
		assertEquals("Tom & Jerry|uk|2|Hund=dog|Katze=cat\nColours|fra|1|rot=rouge\n", read.toString());
	}

	/** The file cannot be written (a folder holds its name): the error shows, and no success message. */
	@Test
	public void failedTransferShowsNoSuccess() {
		installPro();
		Dialog_Upgrade_ToPro upgrade = start(Dialog_Upgrade_ToPro.class);
		// mkdirs returns true only when it creates the folder, which confirms that nothing was
		// left over from an earlier run and that the folder now blocks the file.
		assertTrue(new File(Environment.getExternalStorageDirectory(), upgrade.getString(R.string.xmlUpgradeFileName)).mkdirs());
		upgrade.findViewById(R.id.bTransVocab).performClick();
		// The error dialog's title is compared with a literal English string, not with a resource.
		assertEquals("Error Loading File", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		// Only the absence of the success text is checked, so any other toast or none at all
		// passes.
		assertNotEquals(upgrade.getString(R.string.CreateUpgradeSuccess), ShadowToast.getTextOfLatestToast());
	}
}
