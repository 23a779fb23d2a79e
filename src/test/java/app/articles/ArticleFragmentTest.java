/*
 * Drives the article screen under Robolectric against a stub server: each test opens MainActivity
 * with an article id and the related flag, waits with Launcher.settle, and checks the texts of the
 * fragment's loading view and its parsed article. Some tests use the stub server's default data;
 * others build a folder with serve holding article 9 and optional match files. The tests cover the
 * full article layout, the error row for an unknown id or bad flags, which embedded match links
 * load, the author line and image flag, and a reload with ads and tracking.
 */
package app.articles;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.base.MainActivity;
import app.content.ArticleMatch;
import app.matches.MatchItem;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.tuttob.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.launcher.Launcher;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Each call builds a new activity; settle lets the article load finish before the fragment in
     * content_frame is returned.
     */
    private static ArticleFragment open(String id, boolean related) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("id", id).putExtra("related", related);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Launcher.settle();
        return (ArticleFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Serves article 9 with the given elements, and match files given as id, xml pairs. */
    private File serve(String article, String... matches) throws Exception {
        // Each call gets a new temporary folder, so one test may serve more than once.
        File data = folder.newFolder();
        new File(data, "articles").mkdir();
        new File(data, "match").mkdir();
        Files.writeString(new File(data, "articles/9.xml").toPath(), "<tcc><article>" + article + "</article></tcc>");
        // matches holds pairs, so i steps by 2: "5", xml5, "6", xml6 writes match/5.xml and
        // match/6.xml.
        for (int i = 0; i < matches.length; i += 2) {
            Files.writeString(new File(data, "match/" + matches[i] + ".xml").toPath(), matches[i + 1]);
        }
        StubServer.start(data);
        // The folder is returned so a test can add more files, such as adconfig.json or a photo,
        // after the server starts.
        return data;
    }

    /**
     * Checks that the expected texts appear as a subsequence: other texts may sit between them,
     * but the order must hold. For texts [a, x, b], expecting a, b passes and b, a fails.
     */
    private static void assertInOrder(List<String> texts, String... expected) {
        int from = 0;
        for (String text : expected) {
            int i = texts.subList(from, texts.size()).indexOf(text);
            assertTrue(text + " in order in " + texts, i >= 0);
            // i counts from the start of the sublist, so from moves just past the found text and
            // the next search begins there.
            from += i + 1;
        }
    }

    @Test
    public void launcherShowsArticle() throws Exception {
        StubServer.start();
        ArticleFragment fragment = open("1", true);
        // Child 3 of the row container is the article image, after the progress and status views
        // and the title row.
        ImageView image = (ImageView) ((LinearLayout) fragment.loadingView.getChildAt(0)).getChildAt(3);
        assertTrue(image.isShown());
        assertEquals(64, fragment.article.image.getWidth());
        List<String> texts = Launcher.texts(fragment.loadingView);
        // The expected order runs from the title and paragraphs with a link entry, through the
        // author line with date and source and the media entries, to the match block with its
        // line-ups and finally the related header and items.
        assertInOrder(texts, "Reds beat Blues in a close derby",
                "The Reds won the derby 2-1 on Sunday.", "https://m.example.org/news/1",
                "Both goals came in the second half.", "The teams meet again in the autumn.",
                "01 May 2024 18:30 by Jane Doe\nSource: City Press",
                "https://social.example.org/reds/1", "https://photos.example.org/p/2",
                "Goal of the day\nhttps://social.example.org/video/3.mp4", "Gallery\n12 photos\nMatch day",
                "Interview\nThe coach\nAfter the match", "https://www.example.org/report/5/reds-blues",
                "Reds - Blues", "OFFICIAL LINE-UPS", "4-4-2 - 3-5-2", "Adam Green", "Dan Brook", "Ben Stone",
                "Eric Hill", "Carl White", "Related news", "Season tickets on sale next week",
                "Youth team reaches the final");
        // A video link without ".mp4" adds no entry.
        assertFalse(texts.contains("Warm-up\nhttps://photos.example.org/video/4"));
    }

    @Test
    public void otherIdWithoutRelated() throws Exception {
        StubServer.start();
        ArticleFragment fragment = open("2", false);
        List<String> texts = Launcher.texts(fragment.loadingView);
        // With related off the first text is the title and the third the author line.
        assertEquals("Season tickets on sale next week", texts.get(0));
        assertEquals("03 May 2024 09:00 by John Roe", texts.get(2));
        assertTrue(fragment.article.related.isEmpty());
        assertFalse(texts.contains("Related news"));
    }

    @Test
    public void unknownIdOrBadFlagsShowError() throws Exception {
        // Only article 9 exists, so id 8 fails; article 9 has a non-numeric flags value, and the
        // test expects that to fail as well and leave article null.
        serve("<title>T</title><flags>x</flags>");
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_connection);
        assertEquals(List.of(error), Launcher.texts(open("8", true).loadingView));
        ArticleFragment fragment = open("9", true);
        assertEquals(List.of(error), Launcher.texts(fragment.loadingView));
        assertNull(fragment.article);
    }

    @Test
    public void onlyASingleLoadedMatchMoves() throws Exception {
        String link = "<match url=\"https://www.example.org/%s\"/>";
        // Only link 5 is served with a matching id: match/6 answers with id 60 and 7 has no file,
        // so the test expects just the loaded link removed from the link list while the rest keep
        // their order.
        serve(String.format(link, "partite/a/b/c/d/e/5") + String.format(link, "partite/a/b/c/d/e/6")
                        + String.format(link, "partite/a/b/c/d/e/7") + String.format(link, "partite/5")
                        + String.format(link, "news/a/b/c/d/e/5"),
                "5", "<tcc><match id=\"5\"><home name=\"H\" module=\"4-3-3\" lineup=\"1\"><player name=\"H1\"/>"
                        + "<player name=\"H2\" events=\"1,4\"/></home><away name=\"W\" module=\"3-5-2\" lineup=\"0\"><player name=\"W1\"/>"
                        + "</away></match></tcc>",
                "6", "<tcc><match id=\"60\"><home name=\"X\"/><away name=\"Y\"/></match></tcc>");
        ArticleFragment fragment = open("9", true);
        List<String> urls = new ArrayList<>();
        for (ArticleMatch match : fragment.article.matches) {
            urls.add(match.url.substring(24));
        }
        assertEquals(List.of("partite/a/b/c/d/e/6", "partite/a/b/c/d/e/7", "partite/5", "news/a/b/c/d/e/5"), urls);
        assertEquals(1, fragment.article.matchItems.size());
        MatchItem match = fragment.article.matchItems.get(0);
        // events "1,4" on the second home player parses to [1, 4].
        assertEquals(List.of(1, 4), match.homePlayers.get(1).events);
        // Home is official but away is not, so the heading reads probable; players pair up by row,
        // H1 with W1, then H2 alone.
        assertInOrder(Launcher.texts(fragment.loadingView), "H - W", "PROBABLE LINE-UPS", "4-3-3 - 3-5-2", "H1", "W1", "H2");
    }

    @Test
    public void authorLineWithoutDateOrSourceAndPhotoFlag() throws Exception {
        // flags 1 with an image URL: the test expects no image and an author line of only " by
        // Ann", with no date or source before it.
        File data = serve("<title>T</title><author>Ann</author><flags>1</flags>"
                + "<image>https://sample.articles.v1.contentapi.example/photo.png</image>");
        // The photo file is served, so the missing image comes from the flag and not from a failed
        // download.
        Files.copy(new File(System.getProperty("stub.data", "stubs/data"), "images/photo.png").toPath(), new File(data, "photo.png").toPath());
        ArticleFragment fragment = open("9", true);
        assertEquals(List.of("T", " by Ann"), Launcher.texts(fragment.loadingView));
        assertNull(fragment.article.image);
    }

    @Test
    public void reloadShowsNewTextAtTheSameAdRowsAndTracks() throws Exception {
        String article = "<title>T</title><url>https://www.site.example/a</url><p>%s</p><related>R1</related><related>R2</related>";
        File data = serve(String.format(article, "Old"));
        Files.copy(new File(System.getProperty("stub.data", "stubs/data"), "adconfig.json").toPath(), new File(data, "adconfig.json").toPath());
        TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
        // Same sequence as in the ad test: wait for the start's download, start one that reads the
        // served adconfig.json, then wait for it.
        app.adConfigDownload.join();
        app.getAdConfig(null);
        app.adConfigDownload.join();
        ArticleFragment fragment = open("9", true);
        List<String> texts = Launcher.texts(fragment.loadingView);
        // With one paragraph the banner falls after Old and the rectangle between R1 and R2.
        assertInOrder(texts, "Old", "Ad 320x50_inline", "R1", "Ad 300x250_inline", "R2");
        // Opening the article writes no TCCTRACK line, the tag HttpUtil logs its analytics calls
        // under.
        assertTrue(ShadowLog.getLogsForTag("TCCTRACK").isEmpty());

        // The article file is rewritten so the reload fetches New in place of Old.
        Files.writeString(new File(data, "articles/9.xml").toPath(), "<tcc><article>" + String.format(article, "New") + "</article></tcc>");
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.menu_reload);
        Launcher.settle();
        // The expected list is the first one with only Old replaced, so every ad row must stay at
        // the same position after the reload.
        texts.set(texts.indexOf("Old"), "New");
        assertEquals(texts, Launcher.texts(fragment.loadingView));
        // The reload alone writes two TCCTRACK log lines.
        assertEquals(2, ShadowLog.getLogsForTag("TCCTRACK").size());
    }
}
