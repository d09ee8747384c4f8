/*
 * Checks a composite loader built with its flag set to true: it loads normally, returns an empty
 * map while an exclusive lock is held on the file, and loads again once that lock is released.
 */
package com.alibaba.securitysdk.resource.impl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LockableResourceLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void lockedLoadReadsTheFileAndUnlocksIt() throws Exception {
        Path path = TestLoaders.write(folder.getRoot().toPath().resolve("locked.txt"), "content");
        // The single String loader's result is keyed by the type's class name, as the expected map
        // shows.
        CompositeResourceLoader<Object> loader = new CompositeResourceLoader<Object>(path, true, TestLoaders.typed(path, String.class));
        Map<String, Object> expected = Collections.<String, Object>singletonMap(String.class.getName(), "content");
        assertEquals(expected, loader.load(path));
        try (RandomAccessFile file = new RandomAccessFile(path.toFile(), "rw")) {
            // The lock is taken in this JVM on a separate channel, and assertNotNull proves it was
            // actually obtained.
            FileLock lock = file.getChannel().tryLock();
            assertNotNull(lock);
            // While the lock is held, the load gives an empty map instead of throwing.
            assertEquals(Collections.emptyMap(), loader.load(path));
        }
        // Try-with-resources has closed the file and freed the lock, so loading works again.
        assertEquals(expected, loader.load(path));
    }
}
