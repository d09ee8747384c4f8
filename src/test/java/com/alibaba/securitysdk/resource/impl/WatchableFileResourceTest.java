/*
 * Drives the watched resource against real files in a temporary folder: a change, a creation and a
 * deletion of the file, a path relative to the working folder, a missing folder, and a second
 * initialize. Reloads happen on the watcher thread, so assertions poll through awaitValue instead
 * of reading once.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.resource.exception.ResourceSwapException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * 自动加载由测试类路径上的 resource.conf 开启
 */
public class WatchableFileResourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path path(String name) {
        return folder.getRoot().toPath().resolve(name);
    }

    private static void awaitValue(CopyOnWriteMapWatchableFileResource<String, String> resource, String expected) throws InterruptedException {
        // Polls every 50 ms for up to 10 s, then asserts, so a timeout fails with the last value
        // seen instead of hanging.
        long deadline = System.currentTimeMillis() + 10000L;
        while (!expected.equals(resource.get("key")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        assertEquals(expected, resource.get("key"));
    }

    @Test
    public void modifiedFileIsSwappedIn() throws Exception {
        Path path = TestLoaders.write(path("a.properties"), "key=old");
        CopyOnWriteMapWatchableFileResource<String, String> resource = TestLoaders.build(path, true);
        assertEquals("old", resource.get("key"));
        // Rewriting the file must, within the wait, replace "old" with "new" in the resource.
        TestLoaders.write(path, "key=new");
        awaitValue(resource, "new");
    }

    @Test
    public void createdFileIsLoadedAndDeletingItKeepsTheLastContent() throws Exception {
        Path path = path("b.properties");
        // The file does not exist yet and nothing is loaded at build time, so the map starts
        // empty.
        CopyOnWriteMapWatchableFileResource<String, String> resource = TestLoaders.build(path, false);
        assertNull(resource.get("key"));
        TestLoaders.write(path, "key=created");
        awaitValue(resource, "created");
        // The one-second sleep gives a delete event time to arrive; the resource must still hold
        // its last map afterwards.
        Files.delete(path);
        Thread.sleep(1000L);
        assertEquals("created", resource.get("key"));
    }

    @Test
    public void relativeFileNameIsWatchedInTheWorkingFolder() throws Exception {
        // nanoTime makes the name unique across runs, and the finally block removes the file from
        // the working folder.
        Path path = Paths.get("relative-" + System.nanoTime() + ".properties");
        try {
            CopyOnWriteMapWatchableFileResource<String, String> resource = TestLoaders.build(path, false);
            TestLoaders.write(path, "key=relative");
            awaitValue(resource, "relative");
        } finally {
            Files.deleteIfExists(path);
        }
    }

    @Test
    public void missingFolderFailsFastOrOnlyLogs() throws Exception {
        Path path = path("missing/c.properties");
        try {
            // The folder "missing" is never created, so the builder must fail with a message
            // containing "not exists".
            TestLoaders.build(path, false);
            fail("expected ResourceSwapException");
        } catch (ResourceSwapException e) {
            assertTrue(e.getMessage().contains("not exists"));
        }
        // Built directly with false as its second argument, the resource survives initialize(null)
        // on the same missing path and stays empty.
        CopyOnWriteMapWatchableFileResource<String, String> lenient = new CopyOnWriteMapWatchableFileResource<String, String>(TestLoaders.properties(path), false);
        lenient.initialize(null);
        assertTrue(lenient.getResource().isEmpty());
    }

    @Test
    public void initializingTwiceFailsWithTheWatchExistsMessage() throws Exception {
        CopyOnWriteMapWatchableFileResource<String, String> resource = TestLoaders.build(TestLoaders.write(path("d.properties"), "key=d"), true);
        try {
            // The builder has already initialized this resource, and the expected text matches the
            // message FileWatcherManager gives FileWatchExistsException for a repeated folder and
            // listener pair.
            resource.initialize(null);
            fail("expected ResourceSwapException");
        } catch (ResourceSwapException e) {
            assertTrue(e.getMessage().contains("already watched"));
        }
    }
}
