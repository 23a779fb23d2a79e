/*
 * Robolectric tests that bind match rows, match-detail rows, live-match rows and lineup rows
 * through AppLaunchUtils, then check texts, typefaces, text colours, backgrounds, visibility and
 * loaded images. setUp writes an 80x60 PNG into a per-test temporary folder and starts StubServer
 * on that folder, so the IMAGE address yields that picture, as the 80-pixel width checks show.
 * Image loading finishes asynchronously, so the loaded helper idles the main looper until the view
 * holds a bitmap. The match, team and player helpers build models in which home is "t1", away is
 * "t2" and every team logo is IMAGE.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcc.android.tuttob.R;

import events.MatchEvent;

import holders.LineupViewHolder;
import holders.LiveMatchViewHolder;
import holders.MatchViewHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import matches.MatchRowHolder;

import model.LineupRow;
import model.Match;
import model.Player;
import model.Team;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MatchRowsTest {
    /**
     * Used for team logos, the home shirt and a player photo; the tests only pass if requests for
     * it are answered from the temporary folder.
     */
    private static final String IMAGE = "https://sample.articles.v1.contentapi.example/logo.png";

    /**
     * A fresh folder for each test, removed after it, which StubServer reads the logo from.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The 80-pixel width is the marker: a bound logo reporting width 80 must have come from
        // this file.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", new File(data.getRoot(), "logo.png"));
        StubServer.start(data.getRoot());
    }

    @After
    public void tearDown() {
        // Stopped after every test, because each setUp starts the server again with its own
        // folder.
        StubServer.stop();
    }

    @Test
    public void bindMatchShowsNamesLogosAndResultByStatus() throws Exception {
        MatchViewHolder holder = new MatchViewHolder(inflate(R.layout.matches_row_normal));
        // Status "1" with 2-1 and one event: the leading home name is bold, the result uses the
        // first live style with the live_result_live background, and the row is clickable.
        Match match = match("1", "2", "1", true);
        // The last argument, 1 or 2, selects among the result styles together with status and
        // events, as the cases below trace.
        AppLaunchUtils.bindMatch(holder, match, 1);
        assertEquals("Home", holder.homeName.getText().toString());
        assertEquals(Typeface.BOLD, style(holder.homeName));
        assertEquals(Typeface.NORMAL, style(holder.awayName));
        assertEquals("2-1", holder.resultView.getText().toString());
        assertStyle(holder.resultView, R.style.TextViewLiveResultLive1, R.drawable.live_result_live);
        assertTrue(holder.itemView.isClickable());
        // loaded waits for the fetch; width 80 matches the generated PNG.
        assertEquals(80, loaded(holder.homeLogo).getWidth());

        // Not started: the kick-off time; a null status counts as "0" and blank goals as a draw.
        match = match(null, " ", "", false);
        // Calendar.getInstance uses the default time zone, so the expected "20:45" is the kick-off
        // hour and minute in that same zone.
        Calendar kickOff = Calendar.getInstance();
        kickOff.set(2024, Calendar.MAY, 12, 20, 45);
        match.kickOff = kickOff.getTimeInMillis();
        AppLaunchUtils.bindMatch(holder, match, 1);
        assertEquals("20:45", holder.resultView.getText().toString());
        assertEquals(Typeface.NORMAL, style(holder.homeName));
        assertStyle(holder.resultView, R.style.TextViewLiveHour, 0);
        // This match has no event, so the row is not clickable, unlike the first case.
        assertFalse(holder.itemView.isClickable());
        // Explicit status "0", with an event and mode 2, switches the kick-off time to the live
        // hour style.
        AppLaunchUtils.bindMatch(holder, match("0", "", "", true), 2);
        assertStyle(holder.resultView, R.style.TextViewLiveHourLive, 0);

        // 0-3: the away side leads, so the away name becomes bold.
        AppLaunchUtils.bindMatch(holder, match("2", "0", "3", true), 2);
        assertEquals(Typeface.BOLD, style(holder.awayName));
        assertStyle(holder.resultView, R.style.TextViewLiveResultLive2, R.drawable.background_radius_gray);
        // The same ended match without an event drops to the plain result style with no
        // background.
        AppLaunchUtils.bindMatch(holder, match("2", "0", "3", false), 2);
        assertStyle(holder.resultView, R.style.TextViewLiveResult, 0);
    }

    @Test
    public void bindMatchDetailShowsTheFirstEvent() throws Exception {
        // Built from a null parent, so the holder does not depend on a container.
        MatchRowHolder holder = AppLaunchUtils.createMatchRowHolder(LayoutInflater.from(context), null);
        Match match = match("1", "1", "1", true);
        // Only home gets a shirt, yet both logos start from the maglia drawable; the home one is
        // later replaced by the downloaded bitmap.
        match.home.shirt = IMAGE;
        // With status "1", the extra is wrapped in parentheses and placed on a line before the
        // notes: "(aet)\nlate goal".
        match.extra = "aet";
        match.notes = "late goal";
        MatchEvent event = match.events.get(0);
        event.minute = "90";
        event.extraTime = "3";
        event.title = "goal";
        // The lines are parsed as HTML, so "<b>Rossi</b>" loses its tags and leaves exactly one
        // StyleSpan, and the two lines are joined by a newline.
        event.firstLines = Arrays.asList("<b>Rossi</b>", "assist");
        AppLaunchUtils.bindMatchDetail(holder, match);
        assertEquals(R.drawable.maglia, shadowOf(holder.homeLogo.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.maglia, shadowOf(holder.awayLogo.getDrawable()).getCreatedFromResId());
        assertEquals("(aet)\nlate goal", holder.notesView.getText().toString());
        assertEquals("90'", holder.minuteView.getText().toString());
        assertEquals("+3", holder.extraTimeView.getText().toString());
        assertEquals("GOAL", holder.titleView.getText().toString());
        CharSequence lines = holder.firstLinesView.getText();
        assertEquals("Rossi\nassist", lines.toString());
        assertEquals(1, ((Spanned) lines).getSpans(0, lines.length(), StyleSpan.class).length);
        // The event has no second lines, so that view is hidden.
        assertEquals(View.GONE, holder.secondLinesView.getVisibility());
        // Waits for the home shirt to replace the maglia drawable, which fails if it never loads.
        loaded(holder.homeLogo);

        // Ended, no extra: the notes are not shown; a blank extra time and no minute are hidden.
        match = match("2", "1", "0", true);
        match.notes = "late goal";
        match.events.get(0).extraTime = " ";
        AppLaunchUtils.bindMatchDetail(holder, match);
        assertEquals(View.GONE, holder.notesView.getVisibility());
        assertEquals(View.GONE, holder.minuteView.getVisibility());
        assertEquals(View.GONE, holder.extraTimeView.getVisibility());
    }

    @Test
    public void bindLiveMatchMarksTheFavouriteAndShowsNotes() {
        LiveMatchViewHolder holder = new LiveMatchViewHolder(inflate(R.layout.matches_row_normal));
        // The favourite team "t2" is the away team's id, so the row gets the light grey
        // background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LiveMatchViewHolder.FAVORITE_TEAM, "t2").commit();
        Match match = match("2", "1", "0", false);
        match.extra = "aet";
        match.notes = "late goal";
        AppLaunchUtils.bindLiveMatch(holder, match);
        // background casts to ColorDrawable, so binding must set a colour drawable in both cases,
        // transparent included.
        assertEquals(context.getColor(R.color.tccColorGreySuperLight), background(holder.itemView));
        assertEquals("(aet)\nlate goal", holder.notesView.getText().toString());
        assertEquals(View.VISIBLE, holder.notesView.getVisibility());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LiveMatchViewHolder.FAVORITE_TEAM, "t9").commit();
        AppLaunchUtils.bindLiveMatch(holder, match("2", "1", "0", false));
        assertEquals(Color.TRANSPARENT, background(holder.itemView));
        assertEquals(View.GONE, holder.notesView.getVisibility());
    }

    @Test
    public void lineupRowShowsPlayersNumbersPhotosAndEventIcons() throws Exception {
        // Eight event codes give six icon views in the order of icons below, so two of the codes
        // add no view.
        Player left = player("Rossi", "10", "2", IMAGE, Arrays.asList(1, 2, 4, 8, 16, 128, 3, 32));
        // Number "0" is hidden, while a null colour, photo and events leave no photo and no icons.
        Player right = player("Bianchi", "0", null, null, null);
        // createView inflates and binds the row in one step; the holder then wraps that bound
        // view.
        LineupViewHolder holder = new LineupViewHolder(new LineupRow(left, right).createView(context));
        assertEquals("Rossi", holder.leftName.getText().toString());
        assertEquals("10", holder.leftNumber.getText().toString());
        // Colour "2" selects the number_bg_2 background.
        assertEquals(R.drawable.number_bg_2, shadowOf(holder.leftNumber.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, holder.rightNumber.getVisibility());
        List<Integer> icons = Arrays.asList(0x7f08010d, 0x7f080110, 0x7f080111, 0x7f080114, 0x7f08010f, 0x7f08010e);
        assertEquals(icons.size(), holder.leftIcons.getChildCount());
        for (int i = 0; i < icons.size(); i++) {
            Drawable icon = ((ImageView) holder.leftIcons.getChildAt(i)).getDrawable();
            assertEquals((int) icons.get(i), shadowOf(icon).getCreatedFromResId());
        }
        assertEquals(0, holder.rightIcons.getChildCount());
        Bitmap photo = loaded(holder.leftPhoto);
        // The 80-pixel source is scaled so that its width equals the player dimension.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.player), photo.getWidth());
        assertNull(holder.rightPhoto.getDrawable());

        // A missing player: no photo, no number, blank name; no colour means the default background.
        AppLaunchUtils.bindLineupRow(holder, new LineupRow(null, player("Verdi", "7", null, null, null)));
        assertEquals(View.GONE, holder.leftPhoto.getVisibility());
        assertEquals(View.GONE, holder.leftNumber.getVisibility());
        assertEquals("", holder.leftName.getText().toString());
        assertEquals(0, holder.leftIcons.getChildCount());
        assertEquals(R.drawable.number_bg, shadowOf(holder.rightNumber.getBackground()).getCreatedFromResId());
    }

    private View inflate(int layout) {
        // The ViewGroup cast picks the three-argument overload; a null root with attachToRoot
        // false returns the unattached row.
        return LayoutInflater.from(context).inflate(layout, (ViewGroup) null, false);
    }

    /**
     * withEvent adds one empty MatchEvent, which callers fill through events.get(0); this requires
     * Match to start with a non-null events list.
     */
    private static Match match(String status, String homeGoals, String awayGoals, boolean withEvent) {
        Match match = new Match();
        match.home = team("Home", "t1");
        match.away = team("Away", "t2");
        match.status = status;
        match.homeGoals = homeGoals;
        match.awayGoals = awayGoals;
        if (withEvent) {
            match.events.add(new MatchEvent());
        }
        return match;
    }

    private static Team team(String name, String id) {
        Team team = new Team();
        team.name = name;
        team.id = id;
        team.logo = IMAGE;
        return team;
    }

    private static Player player(String name, String number, String color, String photo, List<Integer> events) {
        Player player = new Player();
        player.name = name;
        player.number = number;
        player.numberColor = color;
        player.photoUrl = photo;
        player.events = events;
        return player;
    }

    private void assertStyle(TextView view, int style, int background) {
        // Reads only textColor from the style, so the check compares colours and not other style
        // attributes.
        TypedArray values = context.obtainStyledAttributes(style, new int[] {android.R.attr.textColor});
        assertEquals(values.getColor(0, 0), view.getCurrentTextColor());
        // A TypedArray must be recycled after use.
        values.recycle();
        // A background of 0 means the view must have no background at all.
        if (background == 0) {
            assertNull(view.getBackground());
        } else {
            assertEquals(background, shadowOf(view.getBackground()).getCreatedFromResId());
        }
    }

    private static int style(TextView view) {
        // A null typeface counts as NORMAL, so an unstyled view compares equal to Typeface.NORMAL.
        return view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Bitmap loaded(ImageView view) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds, and each round idles the main looper so that
        // posted image results reach the view.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no bitmap arrived in time, the cast or getBitmap throws and the test fails.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
