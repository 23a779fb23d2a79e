/*
 * Robolectric tests check that the main activity downloads a list of groups and sections from a
 * local stub server, shows it, caches it, and falls back to the cache or to a connection error.
 * Each test starts the server on a directory built by served, or on none, and calls launch to
 * build the activity and collect the texts it displays. The cache file sections.xml in the
 * application cache directory lasts from one launch to the next within a test. stopServer runs
 * after every test so no server outlives the test that started it.
 */
package app.articles;

import android.app.Activity;

import app.base.MainActivity;
import app.tcc.ads.AdConfigHolder;

import catalog.Group;
import catalog.Section;

import com.tcc.android.tuttob.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.launcher.Launcher;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SectionFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        // noServerAndNoCacheShowsTheConnectionError expects nothing to answer, so a server left
        // running by an earlier test would break it.
        StubServer.stop();
    }

    @Test
    public void launcherListsGroupsAndSections() throws Exception {
        // The no-argument start serves the server's own list, which the assertion below expects to
        // hold these groups and sections.
        StubServer.start();
        List<String> texts = launch();
        // indexOfSubList needs the texts to appear next to each other and in this order, so each
        // group name must come directly before its sections. Passing texts.toString() as the
        // message prints everything shown when the check fails.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("Football", "Serie A", "Serie B", "Cup",
                "Basketball", "First Division", "Second Division", "Teams", "North City", "South Town")) >= 0);
    }

    @Test
    public void everyGroupKeepsItsOwnSections() {
        String xml = "<tcc><groups>"
                + "<group><name>One</name><description>First</description><sections>"
                + "<section><name>A1</name><thumb>a1.png</thumb><idteam>7</idteam></section>"
                + "<section><name>A2</name></section></sections></group>"
                + "<group><name>Two</name><sections><section><name>B1</name></section></sections></group>"
                + "</groups></tcc>";
        // parseGroups reads straight from the given stream, so the parser is checked without the
        // server or the activity.
        List<?> groups = new AdConfigHolder((Object) null, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), 11).parseGroups();
        assertEquals(2, groups.size());
        Group one = (Group) groups.get(0);
        Group two = (Group) groups.get(1);
        assertEquals(Arrays.asList("One", "First", "Two"), Arrays.asList(one.name, one.description, two.name));
        // A group without a description element gets null, not an empty string.
        assertNull(two.description);
        assertEquals(2, one.sections.size());
        assertEquals(1, two.sections.size());
        Section a2 = one.sections.get(1);
        assertEquals(Arrays.asList("A1", "a1.png", "7", "A2", "B1"),
                Arrays.asList(one.sections.get(0).name, one.sections.get(0).thumb, one.sections.get(0).idteam, a2.name, two.sections.get(0).name));
        // Optional section elements that are absent, here thumb and idteam, also come back as
        // null.
        assertNull(a2.thumb);
        assertNull(a2.idteam);
    }

    @Test
    public void downloadedListIsCachedAndShownWhenTheDownloadFails() throws Exception {
        StubServer.start(served(group("One", "Alpha")));
        assertTrue(launch().containsAll(Arrays.asList("One", "Alpha")));

        // The second launch is served a different directory. "One" must be gone afterwards, so a
        // new download replaces the shown list rather than adding to it.
        StubServer.start(served(group("Two", "Beta") + group("Three", "Gamma")));
        List<String> texts = launch();
        assertTrue(texts.containsAll(Arrays.asList("Two", "Beta", "Three", "Gamma")));
        assertFalse(texts.contains("One"));

        // With the server stopped, the list cached by the second launch is shown and the error
        // string is not.
        StubServer.stop();
        texts = launch();
        assertTrue(texts.containsAll(Arrays.asList("Two", "Beta", "Three", "Gamma")));
        assertFalse(texts.contains(error()));
    }

    @Test
    public void emptyListIsShownButKeepsTheCache() throws Exception {
        StubServer.start(served(group("One", "Alpha")));
        launch();
        // An empty string gives a groups element with no group inside it.
        StubServer.start(served(""));
        List<String> texts = launch();
        // The empty download is shown as an empty list rather than as an error, yet the check
        // below finds "Alpha" still in the cache, so an empty result does not overwrite the cached
        // list.
        assertFalse(texts.contains("One"));
        assertFalse(texts.contains(error()));
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sections.xml");
        assertTrue(Files.readString(cache.toPath()).contains("Alpha"));
    }

    @Test
    public void noServerAndNoCacheShowsTheConnectionError() throws Exception {
        // Nothing was started and nothing was cached, so the only thing the activity can show is
        // the connection error.
        assertTrue(launch().contains(error()));
    }

    private List<String> launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume. Launcher.settle is called
        // before the views are read so the texts reflect the finished load.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launcher.settle();
        return Launcher.texts(activity.getWindow().getDecorView());
    }

    private File served(String groups) throws IOException {
        // Every call makes a fresh temporary folder, so files served in earlier steps never mix
        // with this one.
        File dir = folder.newFolder();
        new File(dir, "sections").mkdir();
        // The list sits at sections/sport.xml under the returned directory, wrapped in tcc and
        // groups elements like the inline XML in everyThingGroupKeepsItsOwnSections.
        Files.writeString(new File(dir, "sections/sport.xml").toPath(), "<tcc><groups>" + groups + "</groups></tcc>");
        return dir;
    }

    private static String group(String name, String section) {
        return "<group><name>" + name + "</name><sections><section><name>" + section + "</name></section></sections></group>";
    }

    /**
     * The expected text is read from the same string resource the app uses, so the checks follow
     * whatever that resource holds.
     */
    private static String error() {
        return RuntimeEnvironment.getApplication().getString(R.string.error_connection);
    }
}
