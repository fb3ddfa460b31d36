/*
 * Displays a fixed HTML release history in a WebView inside a small dialog-styled activity, with
 * an OK button that closes it. onCreate does all the work in order: it picks a theme on very old
 * Android versions, inflates the layout, wires the button, calls checkAppVersion to set two flags,
 * picks one of three hard-coded HTML strings, and loads that string into the WebView as base64
 * data. The proVersion and german fields are the only state linking the steps: checkAppVersion
 * writes them and onCreate reads them right after. onClick is reached only through the OK button,
 * because this activity registers itself as that button's listener.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Locale;

/**
 * Shows the changelog as HTML in a WebView. The text differs for the pro and free app; the free
 * one is chosen by the device language. Closes on OK.
 */
public class Dialog_Changelog extends Activity implements View.OnClickListener {

    //Variables
    String htmlContent;
    int wordCount = 0;
    String tempUnit = "";
    String tempUnitLang = "";
    String tempUnitWCount = "";
    /**
     * Assigned in onCreate from the inflated layout, so it is null until setContentView and
     * findViewById have run. Its clicks reach onClick because the activity itself is set as the
     * listener.
     */
    Button bOK;
    //Class variables
    String finalOutputString = "";
    /**
     * Starts false and is set to true only in checkAppVersion, when the package name exactly
     * matches the pro package. Any other package, including a renamed or differently suffixed
     * build, keeps the free changelog. Nothing sets it back to false, but each new activity
     * instance starts again from the default.
     */
    boolean proVersion = false;
    /**
     * Set to true only when the default locale's language code is "de". It is read only in the
     * free branch of onCreate, because the pro changelog is shown in German whatever its value.
     */
    boolean german = false;

    /**
     * Runs the whole screen in one pass and keeps no state between launches. The flags and the
     * chosen text are rebuilt every time the activity is created, including after a rotation,
     * because savedInstanceState is passed on but never read. The chosen HTML string is kept in
     * htmlContent only so it can be handed to the WebView at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // GINGERBREAD_MR1 is API level 10, so only devices on API 10 or lower get the platform
        // dialog theme here. Newer devices keep whatever theme the manifest gives this activity.
        // The theme has to be applied before the views are inflated, which is why this check comes
        // before super.onCreate and setContentView; setting it afterwards would not restyle views
        // that are already built.
        if (android.os.Build.VERSION.SDK_INT <=android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            //Set dialog theme on old Android versions
            setTheme(android.R.style.Theme_Dialog);
        }
        // Called after the theme choice and before setContentView, so the layout below is inflated
        // with the theme that was just set.
        super.onCreate(savedInstanceState);

        //Set content view
        setContentView(R.layout.dialog__changelog);

        // findViewById returns null if the layout has no view with this id, and the cast would
        // then pass null on. The loadData call at the end of onCreate would then throw, so the
        // layout and this id must stay in step. The reference is local because nothing outside
        // onCreate uses the WebView.
        WebView myWebView = (WebView) findViewById(R.id.webViewChangelog);

        //Button
        bOK = (Button)findViewById(R.id.btnChlOK);
        // Passing this routes the click to onClick below, which tells buttons apart by view id. A
        // new button wired the same way also needs its own case in that switch, or its clicks do
        // nothing.
        bOK.setOnClickListener(this);

        //Check the app version and language
        checkAppVersion();

        // The pro or free changelog is picked here and then the language of the free one. Both
        // flags are set by checkAppVersion, which must run before this point or the defaults
        // apply.
        if(proVersion == true){
            //Pro Version: its changelog exists only in German, so it shows for every language
            {
                // Umlauts are written as HTML entities such as &ouml; and &uuml;. This keeps the
                // string plain ASCII, so its display does not rest on the charset given to
                // loadData. Versions are listed newest first, each heading framed by hr rules. New
                // entries go at the top in the same pattern.
                htmlContent ="<HTML><HEAD></HEAD><BODY><hr /><font size=3><center><b>Version 2.4.2:</b></center></font><hr />" +
                        "<font color=#6495ED>Allgemein:</font><font size=2><UL>" +
                        "<LI>Eingabe von Vokabeln direkt in der App<UL><LI>" +
                        "Vokabeln k&ouml;nnen nun noch viel einfacher eingetragen werden. Die komplette Navigation inklusive speichern der Vokabel kann &uuml;ber die Soft-Tastatur gesteuert werden</UL></UL>" +
                        "<hr /><font size=3><center><b>Version 2.4.1:</b></center></font><hr />" +
                        "<font color=#6495ED>Allgemein:</font><font size=2><UL>" +
                        "<LI>Automatische &Uuml;bersetzung<UL><LI>" +
                        "Vokabeln, die direkt in der App eingegeben werden, k&ouml;nnen nun automatisch &uuml;bersetzt werden</UL></UL>" +
                        "<UL><LI>Smart-Guide<UL><LI>" +
                        "Zu Beginn werden in der App nun Hilfen angezeigt um den Zugang der App insgesamt zu erleichtern</UL></UL>" +
                        "<UL><LI>Verbesserte Benutzeroberfl&auml;che/Einfachere Men&uuml;f&uuml;hrung</UL>" +
                        "<font color=#6495ED>Vokabeltest:</font>" +
                        "<font size=2><UL><LI>Es ist nun m&ouml;glich, die Vokabeln nur in der Fremdsprache abfragen zu lassen, sodass die L&ouml;sungen nur in deutsch angegeben werden k&ouml;nnen" +
                        "</UL>" +
                        "<font color=#6495ED>Leitner &Uuml;bung:</font><font size=2><UL><LI> " +
                        "Die LEO.org Web-Recherche bekannt aus der Karteikasten-&Uuml;bung ist nun auch in der Leitner-&Uuml;bung verf&uuml;gbar" +
                        "</UL></font>" +
                        "<hr /><font size=3><center><b>Version 2.3.2:</b></center></font><hr />" +
                        "<font color=#6495ED>Vokabeltest:</font><font size=2><UL><LI>Es ist nun m&ouml;glich einen Vokabeltest auch &uuml;ber mehrere Units durchzuf&uuml;hren.<UL><LI>Klicke hierzu in der Unit &Uuml;bersicht rechts oben auf den Button in der Aktionsleiste" +
                        "</UL></UL>" +
                        "<UL><LI>Es k&ouml;nnen nun auch bei der Ausgangssprache (Deutsch) mit Schr&auml;gstrich getrennt bis zu drei Synonyme eingegeben werden.<UL><LI>Bsp.: \"Katze/Kater/K&auml;tzchen\"" +
                        "</UL></UL>" +
                        "<UL><LI>Neue Einstellung die bewirkt dass Werte die in Klammer stehen bei der Testauswertung nicht ber&uuml;cksichrigt werden. Beispiele:<UL><LI>\"(to) go" +
                        "<LI>\"[to] go" +
                        "</UL>In beiden F&auml;llen muss bei aktivierter Einstellung im Vokabeltest einfach nur \"go\" angegeben werden um die Vokabel richtig zu beantworten" +
                        "</UL></font>" +
                        "<font color=#6495ED>Allgemein:</font><font size=2><UL><LI>Ready for Android Kitkat 4.4" +
                        "<LI>Allgemeine Fehlerkorrekturen" +
                        "<LI>Problem beim Excel Import behoben, welches bei weniger als 5 Vokabeln bewirkt hat, dass der Import nicht funktioniert hat" +
                        "<LI>M&ouml;glichen Absturz beim &Ouml;ffnen des Karteikastens und des Leitner-Systems behoben" +
                        "</UL></font>" +
                        "<hr /><font size=3><center><b>Version 2.3.1:</b></center></font><hr />" +
                        "<font color=#6495ED>Fehlerbehebungen:</font>" +
                        "<font size=2><UL><LI>Android 2.3 und &auml;lter" +
                        "<UL><LI>Beim &Ouml;ffnen des Karteikastens konnte es zu einem Absturz kommen" +
                        "</UL></UL></font>" +

                        "<hr /><font size=3><center><b>Version 2.3.0:</b></center></font><hr />" +
                        "<font color=#6495ED>Allgemein:</font><font size=2><UL><LI>App von Grund auf &uuml;berarbeitet" +
                        "<LI>Umfangreiche Performance-Verbesserungen" +
                        "<UL><LI>Karteikarten laden nun nahezu ohne Ladezeiten" +
                        "<LI>Schnelleres wechseln der Leitner-Boxen" +
                        "</UL>" +
                        "<LI>Gesamtes Layout der App modernisiert" +
                        "<LI>Fehlerkorrekturen und Stabilit&auml;tsverbesserungen" +
                        "</UL></font>" +
                        "<font color=#6495ED>Karteikasten:</font><font size=2><UL><LI>Kartenlayout komplett &uuml;berarbeitet" +
                        "<LI>M&ouml;glichkeit zur Einstellung der Position der Aktionsbuttons" +
                        "<LI>Neue Statusanzeige wenn eine Unit deaktivierte Vokabeln enth&auml;lt" +
                        "</UL></font>" +
                        "<font color=#6495ED>Leitner System:</font><font size=2><UL><LI>Kartenlayout komplett &uuml;berarbeitet" +
                        "<LI>M&ouml;glichkeit zur Einstellung der Position der Aktionsbuttons" +
                        "<LI>M&ouml;glichkeit zum manuellen Verschieben ganzer Boxen in eine andere Leitner-Phase" +
                        "<LI>Neue Optionen<UL><LI>Anpassung der Schriftgr&ouml;sse auf den Karteikarten</UL>" +
                        "<LI>Definition in welche Box nicht gewusste Vokabeln zur&uuml;ckgesetzt werden sollen" +
                        "<UL><LI>zur&uuml;ck in die Startbox (Box1)" +
                        "<LI>oder eine Box zur&uuml;ck</UL>" +
                        "</UL>" +
                        "<hr />" +
                        "<font color=#6495ED>Vokabeltest:</font><font size=2><UL><LI>M&ouml;glichkeit zum Vor- und zur&uuml;ckbl&auml;ttern innerhalb des laufenden Vokabeltests" +
                        "<LI>Neue Option erm&ouml;glicht dass gross- und kleinschreib Fehler nicht als Fehler behandelt werden" +
                        "</UL></font>" +
                        "<font color=#6495ED>Import und Export:</font><font size=2><UL><LI>Ab sofort k&ouml;nnen einzelne oder alle Units in eine " +
                        "Excel-Datei exportiert werden damit die Vokabeln bspw. am PC weiter verarbeitet werden k&ouml;nnen" +
                        "<LI>Excel-Import Fehler behoben wenn die Import-Datei weniger als 6 Vokabeln enthielt" +
                        "</UL></font>" +
                        "<hr />" +
                        "<font color=#6495ED>Vielen Dank f&uuml;r das Nutzen von Vokabeltrainer Pro <br></font>" +
                        "<font size=2>&Uuml;ber deine Bewertung im PlayStore oder Feedback jeglicher Art w&uuml;rde ich mich sehr freuen." +
                        "<br><br>" +
                        "Bei der Viezahl an Android-Ger&auml;ten ist es leider nicht m&ouml;glich alle Ger&auml;tearten zu testen. Sollte es bei der Nutzung daher zu Fehlern kommen oder etwas nicht korrekt angezeigt werden bitte Email an mich. Fehler werden so schnell wie m&ouml;glich behoben." +
                        "<br><br>" +
                        "<b>Emails bitte an:  </b></font><font color=#33B5E5><u>feedback@vocab.example</u></font></BODY></HTML>";
            }
        }
        else{
            //Free Version
            if(german == true){
                //HTML Text Konstanten
                htmlContent ="<HTML><HEAD></HEAD><BODY>" +
                        "<font size=3><center><b>Version 1.2.1:</b></center></font><hr />" +
                        "<font color=#6495ED>Fehlerkorrekturen:</font><font size=2><UL>" +
                        "<LI>Fehler beim Hinzuf&uuml;gen von Vokabeln korrigiert" +
                        "<LI>M&ouml;glichen Absturz der beim Teilen von Vokabeln auftreten konnte behoben" +
                        "</UL></font>" +
                        "<font size=3><center><b>Version 1.2.0:</b></center></font><hr />" +
                        "<font color=#6495ED>Neue Funktionen:</font><font size=2><UL>" +
                        "<LI>Springe w&auml;hrend dem Test beliebig vor und zur&uuml;ck um bspw. die Eingaben zu pr&uuml;fen" +
                        "</UL></font>" +
                        "<font color=#6495ED>Fehlerkorrekturen:</font><font size=2><UL>" +
                        "<LI>Allgmeine Stabilit&auml;tsverbesserungen und Fehlerkorrekturen" +
                        "</UL></font>" +
                        "<font size=3><center><b>Version 1.1.1:</b></center></font><hr />" +
                        "<font color=#6495ED>Fehlerbehebungen:</font>" +
                        "<font size=2><UL><LI>Android 2.3 und &auml;lter<UL><LI>" +
                        "Beim &Ouml;ffnen des Karteikastens konnte es zu einem Absturz kommen" +
                        "</UL></UL></font>" +
                        "<font size=3><center><b>Version 1.1.0:</b></center></font><hr />" +
                        "<font color=#6495ED>Allgemein:</font><font size=2><UL><LI>App von Grund auf &uuml;berarbeitet" +
                        "<LI>Umfangreiche Performance-Verbesserungen" +
                        "<UL><LI>Karteikarten laden nun nahezu ohne Ladezeiten" +
                        "<LI>Schnelleres wechseln der Leitner-Boxen" +
                        "</UL>" +
                        "<LI>Gesamtes Layout der App modernisiert" +
                        "<LI>Fehlerkorrekturen und Stabilit&auml;tsverbesserungen" +
                        "</UL></font>" +
                        "<font color=#6495ED>Karteikasten:</font><font size=2><UL><LI>Kartenlayout komplett &uuml;berarbeitet" +
                        "<LI>M&ouml;glichkeit zur Einstellung der Position der Aktionsbuttons" +
                        "<LI>Neue Statusanzeige wenn eine Unit deaktivierte Vokabeln enth&auml;lt" +
                        "</UL></font>" +
                        "<font color=#6495ED>Leitner System:</font><font size=2><UL><LI>Kartenlayout komplett &uuml;berarbeitet" +
                        "<LI>M&ouml;glichkeit zur Einstellung der Position der Aktionsbuttons" +
                        "</UL></font>" +
                        "<hr />" +
                        "<font color=#6495ED>Vielen Dank f&uuml;r das Nutzen von Vokabeltrainer Pro <br></font>" +
                        "<font size=2>&Uuml;ber deine Bewertung im PlayStore oder Feedback jeglicher Art w&uuml;rde ich mich sehr freuen." +
                        "<br><br>" +
                        "Bei der Viezahl an Android-Ger&auml;ten ist es leider nicht m&ouml;glich alle Ger&auml;tearten zu testen. Sollte es bei der Nutzung daher zu Fehlern kommen oder etwas nicht korrekt angezeigt werden bitte Email an mich. Fehler werden so schnell wie m&ouml;glich behoben." +
                        "<br><br>" +
                        "<b>Emails bitte an:  </b></font><font color=#33B5E5><u>feedback@vocab.example</u></font></BODY></HTML>";
            }else{
                // Fallback for every free install whose language is not exactly "de". For example,
                // a French device gives "fr", german stays false, and this English text is chosen.
                // It lists the same versions as the German free text and in the same order, so an
                // entry added to one free text should also go into the other to keep the two in
                // step. Unlike the German strings, it has no umlauts and needs no HTML entities.
                htmlContent ="<HTML><HEAD></HEAD><BODY>" +
                        "<font size=3><center><b>Version 1.2.1:</b></center></font><hr />" +
                        "<font color=#6495ED>Bug fixes:</font><font size=2><UL>" +
                        "<LI>Fixed an error when adding words" +
                        "<LI>Fixed a possible crash when sharing words" +
                        "</UL></font>" +
                        "<font size=3><center><b>Version 1.2.0:</b></center></font><hr />" +
                        "<font color=#6495ED>New features:</font><font size=2><UL>" +
                        "<LI>Jump back and forth during the test as you like, e.g. to check your answers" +
                        "</UL></font>" +
                        "<font color=#6495ED>Bug fixes:</font><font size=2><UL>" +
                        "<LI>General stability improvements and bug fixes" +
                        "</UL></font>" +
                        "<font size=3><center><b>Version 1.1.1:</b></center></font><hr />" +
                        "<font color=#6495ED>Fixes:</font>" +
                        "<font size=2><UL><LI>Android 2.3 and older<UL><LI>" +
                        "Opening the card box could cause a crash" +
                        "</UL></UL></font>" +
                        "<font size=3><center><b>Version 1.1.0:</b></center></font><hr />" +
                        "<font color=#6495ED>General:</font><font size=2><UL><LI>App reworked from the ground up" +
                        "<LI>Extensive performance improvements" +
                        "<UL><LI>Flash cards now load almost without delay" +
                        "<LI>Faster switching between the Leitner boxes" +
                        "</UL>" +
                        "<LI>Whole layout of the app modernised" +
                        "<LI>Bug fixes and stability improvements" +
                        "</UL></font>" +
                        "<font color=#6495ED>Card box:</font><font size=2><UL><LI>Card layout completely reworked" +
                        "<LI>The position of the action buttons can be set" +
                        "<LI>New status display when a unit contains disabled words" +
                        "</UL></font>" +
                        "<font color=#6495ED>Leitner system:</font><font size=2><UL><LI>Card layout completely reworked" +
                        "<LI>The position of the action buttons can be set" +
                        "</UL></font>" +
                        "<hr />" +
                        "<font color=#6495ED>Thank you for using the vocabulary trainer <br></font>" +
                        "<font size=2>I would be very glad about your rating in the Play Store or any kind of feedback." +
                        "<br><br>" +
                        "With so many Android devices it is not possible to test every kind of device. If errors occur or something is not shown correctly, please send me an e-mail. Errors are fixed as soon as possible." +
                        "<br><br>" +
                        "<b>Please send e-mails to:  </b></font><font color=#33B5E5><u>feedback@vocab.example</u></font></BODY></HTML>";
            }
        }
        //Set the webview text; base64, as loadData would cut the page at the first '#' of a colour
        myWebView.loadData(Base64.encodeToString(htmlContent.getBytes(), Base64.NO_PADDING), "text/html", "base64");
    }

    //Check app version and language
    private void checkAppVersion() {
        //Pro version is detected by the package name
        if(getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")){
            // equals makes this an exact, case-sensitive match on the whole package name.
            // getApplicationContext is used only to read that name, which is the same for any
            // context of the app.
            proVersion = true;
        }
        // getLanguage returns only the language part of the locale, so German regional locales
        // such as de_DE, de_AT and de_CH all give "de" and select the German free text. The check
        // uses the default locale when the activity is created; if the user changes the system
        // language, the result changes only when onCreate runs again.
        if (Locale.getDefault().getLanguage().equals("de")) {
            german = true;
        }
    }

    //OnClick Event
    @Override
    public void onClick(View v) {
        // Dispatch is by the id of the view that was clicked. Any id without a case matches
        // nothing in this switch, so the click is ignored and the screen stays open.
        switch(v.getId()){
            // Matches the id that onCreate used to find bOK. If that id were renamed in the
            // layout, both places would have to change together.
            case R.id.btnChlOK:
                // finish closes this activity and returns to the screen underneath. The user
                // closing the screen with the back button has the same result, since there is
                // nothing to save or confirm.
                finish();
                // The break keeps any case added later from running this one's code by
                // fall-through.
                break;
        }
    }
}
