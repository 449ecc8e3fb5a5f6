package com.calverex.app.start;

import android.net.Uri;
import com.calverex.stubs.StandIns;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app as a phone would, under Robolectric (the application from the manifest,
 * then the launcher's StartActivity), against the stand-in servers (started here unless their ports are
 * already served). It prints each screen the app shows and saves a PNG of it, then follows a script.
 * <pre>
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=calverex://jobs] [-Dscript=run/login.steps] [-Dscreens=target/screens]
 * </pre>
 * {@code link} opens the app with that deep link (a VIEW intent) instead of the launcher icon; {@code screens}
 * is the PNG folder (files NN-Activity.png). Script: one step per line; blank lines and {@code #} comments are
 * skipped; {@code "..."} quotes a text; an unquoted target is a view id name (R.id.xxx). Steps:
 * <pre>
 * type login_email demo@calverex.test      type into the field with that id (or "hint or text"); the rest of the line is typed
 * click "Log in"                           click the view with that text or content description (or: click
 * click "Categories" 2                       login_button, by id); a number picks the 2nd such view (reading order)
 * longclick "Add photo"                    a long press on the view with that text or id
 * hold frag_job_progress_pay_button 4      a finger held on the middle of the view for 4 s of real time, then lifted
 * tap ratingBar 90%                        a tap at 90% of the view's width, half-way down (the 5th of 5 stars)
 * back                                     the back key (cancels a dialog, or an outside app waiting for a result)
 * menu menu_action_cat_share               pick a menu item by id; "menu home" is the toolbar's Up arrow
 * result ok photo                          hand back the result of the outside app on top: a JPEG photo,
 * result ok account demo@gmail.com           a picked account, a speech result,
 * result ok speech I need a plumber          or nothing (result ok / result cancel);
 * result ok hint jo@x.test Jo Bloggs         Smart Lock's hint picker: the picked address (and name);
 * result ok facebook EAAtoken1               Facebook's login screen: an access token;
 * result ok google 4/code1                   Google's sign-in screen: an account with that server auth code;
 * result ok card 4111111111111111            card.io's scanner: the card number it read
 * result cancel
 * permission allow                         answer the system's permission dialog (allow | deny)
 * push n_id=1004 t_id=job-1 alert="On its way"  a GCM push with these string extras to the app's push receiver (n_id: its type)
 * notification 1                           tap notification 1 of the status bar (numbered as printed)
 * notification 1 action 0 reply Thanks     tap its action 0, with an inline reply text if given
 * wait 5                                   let 5 s of real time pass (the app's clock too: polls, delays)
 * date 17/05/1990                          set the date picker on top to that day (then: click "OK")
 * link calverex://category/cat-home        open a deep link (a VIEW intent, as when tapped in another app)
 * away 15                                  the home key, 15 s in another app, then back to the app
 * location 51.5226 -0.1571                 a device location fix, as Play services' fused location hands it to the app
 * network off                              the phone loses its network (network on: it is back); the app gets the broadcast
 * referrer af_status=Non-organic&af_sub1=DEMO10  the store's install referrer for the app (its INSTALL_REFERRER broadcast)
 * result ok paypal [jo@x.test]             on the web page the app opened in the browser (PayPal's approval page):
 *                                            approve (as that email, else the page's), back to the app by its return
 *                                            link; "result cancel" there closes the page
 * drag frag_pick_location_map_fragment 266 197  a finger dragging that view (id or "text") by 266 dp right, 197 dp down
 * </pre>
 * In a step, {@code {code}} is the last verification code the backend stand-in texted and {@code {link}} the last
 * login link it sent (both printed as "[backend] ..."), e.g. {@code type mobile_code_validation_code {code}},
 * {@code link {link}}; {@code {tomorrow}} is tomorrow as the date picker's tab reads it ({@code click "{tomorrow}"}).
 * After every step the phone settles (background work and the main looper go quiet) and a changed screen is
 * printed. A step that cannot be done (no such view, no result pending) stops the run with an error.
 * The class name does not end in Test, so a plain {@code mvn test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneShadows.RenderThread.class, PhoneShadows.UpNavigation.class, PhoneShadows.PlayServices.class},
        instrumentedPackages = "io.card.payment")
public class StartApp {
    private static final Pattern TOKEN = Pattern.compile("(\\w+)=\"([^\"]*)\"|(\\w+)=(\\S+)|\"([^\"]*)\"|(\\S+)");

    @Test
    public void start() throws Exception {
        StandIns.startIfNeeded();
        String script = System.getProperty("script", "");
        List<String> lines = script.isEmpty() ? List.of() : Files.readAllLines(new File(script).toPath());
        String line = "(start)";
        try {
            PhoneDriver phone = new PhoneDriver(new File(System.getProperty("screens", "target/screens")));
            String link = System.getProperty("link", "");
            phone.launch(link.isEmpty() ? null : Uri.parse(link));
            for (String l : lines) {
                line = l.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("\n> " + line);
                step(phone, line);
            }
            System.out.println("\n-- end of run");
        } catch (Exception | AssertionError e) {
            System.out.println("!! " + line + ": the step could not be done, or the app crashed: " + e);
            throw e;
        } finally {
            StandIns.stop();
        }
    }

    private static void step(PhoneDriver phone, String line) throws Exception {
        List<String> words = new ArrayList<>();
        List<Boolean> quoted = new ArrayList<>();
        Map<String, String> pairs = new LinkedHashMap<>();
        line = line.replace("{code}", String.valueOf(PhoneDriver.sent("verification code is (\\d+)")))
                .replace("{link}", String.valueOf(PhoneDriver.sent("(\\w+://auth/\\S+)")))
                .replace("{tomorrow}", com.calverex.app.viewmodel.mapper.JobETAMapper.formatDateAsWeekDayAndMonth(
                        org.joda.time.LocalDate.now().plusDays(1)));
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            if (m.group(1) != null) pairs.put(m.group(1), m.group(2));
            if (m.group(3) != null) pairs.put(m.group(3), m.group(4));
            words.add(m.group(5) != null ? m.group(5) : m.group());
            quoted.add(m.group(5) != null);
        }
        String cmd = words.get(0);
        switch (cmd) {
            case "type" -> phone.type(words.get(1), quoted.get(1), rest(words, 2));
            case "click" -> phone.click(words.get(1), quoted.get(1), words.size() > 2 ? Integer.parseInt(words.get(2)) : 1);
            case "back" -> phone.back();
            case "menu" -> phone.menu(words.get(1));
            case "result" -> phone.result("ok".equals(words.get(1)), words.size() > 2 ? words.get(2) : null, rest(words, 3));
            case "permission" -> phone.permission("allow".equals(words.get(1)));
            case "push" -> phone.push(pairs);
            case "notification" -> phone.notification(Integer.parseInt(words.get(1)),
                    words.size() > 3 ? Integer.parseInt(words.get(3)) : -1, words.size() > 5 ? rest(words, 5) : null);
            case "wait" -> phone.waitFor(Double.parseDouble(words.get(1)));
            case "date" -> {
                String[] dmy = words.get(1).split("/");
                phone.date(Integer.parseInt(dmy[2]), Integer.parseInt(dmy[1]), Integer.parseInt(dmy[0]));
            }
            case "longclick" -> phone.longClick(words.get(1), quoted.get(1));
            case "hold" -> phone.hold(words.get(1), quoted.get(1), Double.parseDouble(words.get(2)));
            case "tap" -> phone.tap(words.get(1), quoted.get(1), Float.parseFloat(words.get(2).replace("%", "")) / 100);
            case "link" -> phone.launch(Uri.parse(words.get(1)));
            case "away" -> phone.away(Double.parseDouble(words.get(1)));
            case "location" -> phone.location(Double.parseDouble(words.get(1)), Double.parseDouble(words.get(2)));
            case "network" -> phone.network("on".equals(words.get(1)));
            case "referrer" -> phone.referrer(words.get(1));
            case "drag" -> phone.drag(words.get(1), quoted.get(1), Float.parseFloat(words.get(2)), Float.parseFloat(words.get(3)));
            default -> throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    private static String rest(List<String> words, int from) {
        return from >= words.size() ? null : String.join(" ", words.subList(from, words.size()));
    }
}
