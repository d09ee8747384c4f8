/*
 * Tests the builder, the factory and swap on the copy-on-write map resource. file() writes a fresh
 * two-entry properties file, name=alice and role=admin, for each test.
 */
package com.alibaba.securitysdk.resource.impl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Path;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SwappableResourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path file() throws Exception {
        return TestLoaders.write(folder.getRoot().toPath().resolve("a.properties"), "name=alice\nrole=admin\n");
    }

    @Test
    public void builderLoadsTheFileWhenInitializing() throws Exception {
        CopyOnWriteMapWatchableFileResource<String, String> resource = TestLoaders.build(file(), true);
        assertEquals("alice", resource.get("name"));
        // The two lines of the file give two entries.
        assertEquals(2, resource.getResource().size());
    }

    @Test
    public void builderWithoutInitializingStartsEmpty() throws Exception {
        // Without initializing, nothing is loaded at build time, so the map starts empty even
        // though the file exists.
        assertTrue(TestLoaders.build(file(), false).getResource().isEmpty());
    }

    @Test
    public void factoryLoadsThePathAndANullPathGivesAnEmptyMap() throws Exception {
        Path path = file();
        CopyOnWriteMapWatchableFileResource loaded = SwappableResourceFactory.createCopyOnWriteMapWatchableFileResource(TestLoaders.properties(path), true, path);
        assertEquals("admin", loaded.get("role"));
        // A null path still builds a resource, but one with nothing loaded.
        CopyOnWriteMapWatchableFileResource empty = SwappableResourceFactory.createCopyOnWriteMapWatchableFileResource(TestLoaders.properties(path), true, null);
        assertTrue(empty.getResource().isEmpty());
    }

    @Test
    public void swapReplacesWhatReadersSee() throws Exception {
        CopyOnWriteMapWatchableFileResource<String, String> resource = TestLoaders.build(file(), true);
        // swap replaces the whole map, so role disappears and only name=bob remains, as the
        // equality check below confirms.
        resource.swap(Collections.singletonMap("name", "bob"));
        assertEquals("bob", resource.get("name"));
        assertEquals(Collections.singletonMap("name", "bob"), resource.getResource());
    }
}
