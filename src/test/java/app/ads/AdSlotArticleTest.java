/*
 * Checks under Robolectric where an article page places its ad rows, against a stub server serving
 * a folder with one article. Each test opens MainActivity for article 7, lets queued work finish
 * with Launcher.settle, and reads the rows of the fragment's loading view. One test first serves
 * an ad configuration and waits for a fresh download so the app holds it; the other serves none
 * and expects no ad slots and no Prebid host.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.articles.ArticleFragment;
import app.base.MainActivity;

import com.tcc.android.common.TCCApplication;
import com.tcc.android.tuttob.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.launcher.Launcher;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdSlotArticleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;

    /** A data folder with one article: 5 paragraphs, the footer before the third, 2 related. */
    @Before
    public void setUp() throws Exception {
        // The Prebid settings are static, so they are cleared here to keep one test's values out
        // of the next.
        PrebidMobile.accountId = null;
        PrebidMobile.host = null;
        data = folder.newFolder();
        new File(data, "articles").mkdir();
        StringBuilder xml = new StringBuilder("<tcc><article><title>T</title><url>https://www.site.example/a</url>"
                + "<author>A</author><adPosition>2</adPosition>");
        for (int i = 0; i < 5; i++) {
            xml.append("<p>P").append(i).append("</p>");
        }
        xml.append("<related>R1</related><related>R2</related></article></tcc>");
        Files.writeString(new File(data, "articles/7.xml").toPath(), xml);
        StubServer.start(data);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private ArticleFragment open(boolean related) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", "7")
                .putExtra("related", related);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Launcher.settle();
        return (ArticleFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The text of row i (the loading view's first two children are its progress and status). */
    private static String row(ArticleFragment article, int i) {
        // Row 10 is child 12 of the row container, since the progress and status views come first.
        return ((TextView) ((LinearLayout) article.loadingView.getChildAt(0)).getChildAt(2 + i)).getText().toString();
    }

    @Test
    public void servedConfigPlacesBannerAndRectangle() throws Exception {
        // The sample adconfig.json is copied into the served folder; the stub.data system property
        // may point at another stub data folder.
        Files.copy(new File(System.getProperty("stub.data", "stubs/data"), "adconfig.json").toPath(),
                new File(data, "adconfig.json").toPath());
        TCCApplication app = (TCCApplication) RuntimeEnvironment.getApplication();
        // The start's download ran before the server; this one gets the served configuration.
        app.adConfigDownload.join();
        // getAdConfig starts a download only when none is alive, hence the join before it; the
        // join after waits until the served file is copied and parsed into adConfig.
        app.getAdConfig(null);
        app.adConfigDownload.join();

        ArticleFragment article = open(true);
        // adPos 6 (5 paragraphs + footer); banner 4 + 6; rectangle 5 + 6, after the banner.
        assertEquals(10, article.bannerPosition);
        // 5 + 6 is 11 among the article rows; the banner inserted before it shifts the rectangle
        // to 12.
        assertEquals(12, article.rectPosition);
        assertEquals("Ad 320x50_inline", row(article, 10));
        assertEquals("Ad 300x250_inline", row(article, 12));
        // The served configuration also sets the custom Prebid host, its auction URL and the
        // account id.
        assertSame(Host.CUSTOM, PrebidMobile.host);
        assertEquals("https://prebid.example/openrtb2/auction", Host.CUSTOM.url);
        assertEquals("sample-account", PrebidMobile.accountId);

        // Without the related rows banner 10 passes the 9 rows: it goes last, and no rectangle.
        article = open(false);
        assertEquals(9, article.bannerPosition);
        assertEquals("Ad 320x50_inline", row(article, 9));
        // 2 + 10 children: the progress and status views, the 9 article rows and the banner.
        assertEquals(2 + 10, ((LinearLayout) article.loadingView.getChildAt(0)).getChildCount());
        assertNull(article.rectAdSlot);
    }

    @Test
    public void noConfigNoAds() throws Exception {
        ArticleFragment article = open(true);
        ((TCCApplication) RuntimeEnvironment.getApplication()).adConfigDownload.join();
        // With no adconfig.json served the download fails and the empty configuration stays, so
        // neither slot is created.
        assertNull(article.bannerAdSlot);
        assertNull(article.rectAdSlot);
        // The 12 rows of the article only.
        assertEquals(2 + 12, ((LinearLayout) article.loadingView.getChildAt(0)).getChildCount());
        // The host stays null because setUp cleared it and no configuration set it.
        assertNull(PrebidMobile.host);
    }
}
