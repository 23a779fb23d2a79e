/*
 * JUnit tests without Robolectric, each feeding hand-built inputs to one helper and checking its
 * output or exception message. The helpers cover dependency graph checks, HTTP cacheability,
 * joining map entries, bounded JSON integers, seek table reading, trie node writing, future
 * callbacks, and argument and ad session checks. Two builders, component and seekTable, are reused
 * across calls: one describes a component and its needs, and the other lays out a seek table's
 * bytes. Nothing is shared between tests.
 */
package app.launch;

import static app.launch.AppLaunchUtils.*;
import static app.tcc.ads.AdConfigHolder.isCacheable;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import adverification.AdSession;

import app.tcc.ads.AdConfigHolder;

import com.google.android.gms.internal.measurement.l3_2;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import components.Component;
import components.ComponentBuilder;
import components.Dependency;
import components.DependencyCycleException;

import format.ResponseSource;

import futures.ImmediateFuture;

import http.HttpRequest;
import http.HttpResponse;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import media.ParsableByteArray;

import okio.Buffer;
import okio.ByteString;

import org.junit.Test;

/** The library calls of AppLaunchUtils and AdConfigHolder that touch no Android. */
public class LibraryCallsTest {

    /**
     * Every dependency made here is REQUIRED and uses the same injection value. The cycle test
     * uses 0 for dependencies that order components and 1 for ones that do not.
     */
    private static Component component(Class provided, int injection, Class... needs) {
        ComponentBuilder builder = Component.builder(provided);
        for (Class need : needs) {
            builder.add(new Dependency(Dependency.REQUIRED, injection, need));
        }
        return builder.build();
    }

    @Test
    public void componentGraphReportsDuplicatesAndCycles() {
        ArrayList twice = new ArrayList<>(List.of(component(String.class, 0), component(String.class, 0)));
        IllegalArgumentException duplicate = assertThrows(IllegalArgumentException.class,
                () -> resolveComponentGraph(twice));
        // The message names the duplicate through Class.toString, hence the "class
        // java.lang.String" text.
        assertEquals("Multiple components provide class java.lang.String.", duplicate.getMessage());

        // String and Integer need each other; Long only needs String and is outside the cycle.
        ArrayList cyclic = new ArrayList<>(List.of(component(String.class, 0, Integer.class),
                component(Integer.class, 0, String.class), component(Long.class, 0, String.class)));
        String message = assertThrows(DependencyCycleException.class, () -> resolveComponentGraph(cyclic)).getMessage();
        // Only the classes inside the loop are named, so Long, which merely depends on the cycle,
        // is left out.
        assertTrue(message.contains("String") && message.contains("Integer") && !message.contains("Long"));

        // A dependency injected later (not DIRECT) orders nothing, so the same loop resolves.
        resolveComponentGraph(new ArrayList<>(List.of(component(String.class, 1, Integer.class),
                component(Integer.class, 0, String.class))));
    }

    private static HttpResponse response(int code, String name, String value) {
        // A null name means the response has no headers at all.
        return new HttpResponse(code, name == null ? Map.of() : Map.of(name, value));
    }

    @Test
    public void isCacheableFollowsCodesAndDirectives() {
        HttpRequest plain = new HttpRequest(Map.of());
        assertTrue(isCacheable(plain, response(200, null, null)));
        // With no headers, 200 is cacheable and 500 is not.
        assertFalse(isCacheable(plain, response(500, null, null)));
        // 302 and 307 need freshness information
        assertFalse(isCacheable(plain, response(302, null, null)));
        assertTrue(isCacheable(plain, response(302, "Cache-Control", "max-age=60")));
        // no-store in the response blocks caching even on a 200.
        assertFalse(isCacheable(plain, response(200, "Cache-Control", "private, no-store")));
        HttpRequest noStore = new HttpRequest(Map.of("Cache-Control", "no-store"));
        // no-store in the request also blocks caching. The check below finds it parsed into the
        // request's cachePolicy.
        assertFalse(isCacheable(noStore, response(200, null, null)));
        assertTrue(noStore.cachePolicy.noStore);
    }

    @Test
    public void entriesAndJsonPaths() throws Exception {
        StringBuilder text = new StringBuilder();
        AdConfigHolder joiner = new AdConfigHolder(new ResponseSource("&"));
        // Entries are written as key=value joined by the separator given to ResponseSource. The
        // TreeMap keeps a before b.
        joiner.appendEntries(text, new TreeMap<>(Map.of("a", 1, "b", 2)).entrySet().iterator());
        // An empty iterator adds nothing, not even a separator.
        joiner.appendEntries(text, new ArrayList<>().iterator());
        assertEquals("a=1&b=2", text.toString());

        JsonReader scores = JsonReader.of(new Buffer().writeUtf8("{\"home\":3,\"away\":12}"));
        scores.beginObject();
        scores.nextName();
        assertEquals(3, readIntInRange(scores, "a score", 0, 9));
        scores.nextName();
        // On failure, readIntInRange names the expected thing, the value it read and the JSON
        // path, here $.away for the 12.
        assertEquals("Expected a score but was 12 at path $.away",
                assertThrows(JsonDataException.class, () -> readIntInRange(scores, "a score", 0, 9)).getMessage());
        JsonReader list = JsonReader.of(new Buffer().writeUtf8("[4, 7]"));
        list.beginArray();
        list.nextInt();
        // Both bounds are 7 and 7 is accepted, so the range is inclusive at both ends.
        assertEquals(7, readIntInRange(list, "seven", 7, 7));
    }

    private static ParsableByteArray seekTable(long... offsets) {
        // Every table gets the same four header bytes, whatever offsets are passed. Each offset
        // then adds 18 bytes: the offset, a tenth of it, and a zero short.
        ByteBuffer table = ByteBuffer.allocate(60).put((byte) 3).put((byte) 0).putShort((short) 54);
        for (long offset : offsets) {
            table.putLong(offset).putLong(offset / 10).putShort((short) 0);
        }
        return new ParsableByteArray(table.array());
    }

    @Test
    public void seekTablesEndPastTheTable() {
        ParsableByteArray reader = seekTable(100, 200, 300);
        l3_2 table = readSeekTable(reader);
        assertArrayEquals(new long[]{100, 200, 300}, table.points);
        // The sizes are the offsets divided by 10: 100, 200 and 300 give 10, 20 and 30.
        assertArrayEquals(new long[]{10, 20, 30}, table.sizes);
        // 4 header bytes plus 3 × 18 entry bytes give 58.
        assertEquals(58, reader.getPosition());
        // An offset of -1 ends the table early.
        reader = seekTable(100, -1);
        table = readSeekTable(reader);
        assertArrayEquals(new long[]{100}, table.points);
        assertArrayEquals(new long[]{10}, table.sizes);
        // Only 4 + 18 × 2 = 40 bytes were filled, yet the reader still ends at 58, so it moves
        // past a fixed length rather than past the entries it read.
        assertEquals(58, reader.getPosition());
    }

    @Test
    public void trieNodes() {
        ArrayList entries = new ArrayList<>();
        // The entries are in sorted order and share the prefix "a", so the trie has a common scan
        // node followed by a branch.
        for (String entry : new String[]{"a", "ab", "ac"}) {
            entries.add(ByteString.of(entry.getBytes()));
        }
        Buffer out = new Buffer();
        writeTrieNode(0, out, 0, entries, 0, 3, new ArrayList<>(List.of(0, 1, 2)));
        // ByteBuffer reads big-endian by default, the order the ints are expected in.
        IntBuffer ints = ByteBuffer.wrap(out.readByteArray()).asIntBuffer();
        int[] written = new int[ints.remaining()];
        ints.get(written);
        // A scan node for "a" pointing at index 4, where a select node ("a" ends there: data 0) picks b or c.
        assertArrayEquals(new int[]{-1, -1, 'a', -4, 2, 0, 'b', 'c', 1, 2}, written);
        // With the third argument at 2, beyond the one-byte entry "a", the call throws.
        assertThrows(IllegalArgumentException.class,
                () -> writeTrieNode(0, out, 2, entries, 0, 3, new ArrayList<>(List.of(0, 1, 2))));
    }

    @Test
    public void futuresReachTheirCallbacks() {
        List<Object> seen = new ArrayList<>();
        // The callback adds both results and failures to seen, in the order they arrive.
        FutureCallback callback = new FutureCallback() {
            @Override
            public void onSuccess(Object result) {
                seen.add(result);
            }

            @Override
            public void onFailure(Throwable error) {
                seen.add(error);
            }
        };
        // Runnable::run runs callbacks on the calling thread, so seen can be checked right after.
        // The resolved future is already done, so "ok" arrives at once, while the unset future
        // adds nothing yet.
        addTaskListener(unsafeResolveNullablePremain("ok"), callback, Runnable::run);
        SettableFuture failing = SettableFuture.create();
        addTaskListener(failing, callback, Runnable::run);
        assertEquals(List.of("ok"), seen);
        IOException down = new IOException("down");
        failing.setException(down);
        assertEquals(List.of("ok", down), seen);
        // A null value gives the shared ImmediateFuture.NULL object rather than a new future.
        assertSame(ImmediateFuture.NULL, unsafeResolveNullablePremain(null));

        // The checked failure leaves getDone unchanged; an unfinished future is refused.
        assertThrows(ExecutionException.class, () -> getDone(failing));
        SettableFuture pending = SettableFuture.create();
        assertTrue(assertThrows(IllegalStateException.class, () -> getDone(pending)).getMessage()
                .startsWith("Future was expected to be done: "));
    }

    @Test
    public void argumentAndSessionChecks() {
        // This requireNonNull throws IllegalArgumentException for null, not a
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> requireNonNull(null, "id"));
        assertTrue(containsNullOrEqual(new Object[]{"a", null}, null));
        assertTrue(containsNullOrEqual(new Object[]{1, "a"}, "a"));
        // Elements are compared with equals, so the Integer 1 does not match the string "1".
        assertFalse(containsNullOrEqual(new Integer[]{1}, "1"));

        AdSession session = new AdSession();
        assertEquals("AdSession is not started", assertThrows(IllegalStateException.class,
                () -> requireSessionStarted(session)).getMessage());
        session.started = true;
        requireSessionStarted(session);
        // A finished session fails the check even though it was started.
        session.finished = true;
        assertEquals("AdSession is finished", assertThrows(IllegalStateException.class,
                () -> requireSessionStarted(session)).getMessage());
    }
}
