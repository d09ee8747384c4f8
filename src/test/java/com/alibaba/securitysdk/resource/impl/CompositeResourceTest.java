/*
 * Tests a composite resource that runs several typed loaders over one file and serves each result
 * by its type, plus the checks in the loader's constructor. Each refusal must be an
 * IllegalArgumentException whose message contains the given fragment.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.resource.TypedFileResourceLoader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CompositeResourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsEachTypedLoaderBackByItsType() throws Exception {
        // With the content "hello", the String loader yields "hello" and the Integer loader yields
        // its length, 5.
        Path path = TestLoaders.write(folder.getRoot().toPath().resolve("data.txt"), "hello");
        CompositeResource<Object> resource = new CompositeResource<Object>(new CompositeResourceLoader<Object>(path,
                TestLoaders.typed(path, String.class), TestLoaders.typed(path, Integer.class)));
        assertEquals("hello", resource.getResource(String.class));
        assertEquals(Integer.valueOf(5), resource.getResource(Integer.class));
    }

    @Test
    public void loaderRefusesEmptyDuplicatedAndUnequalLoaders() {
        Path a = folder.getRoot().toPath().resolve("a");
        Path b = folder.getRoot().toPath().resolve("b");
        // A composite with no loaders at all must be refused.
        assertRefused("at least one item", a);
        // Two loaders of the same type on one path count as duplicates.
        assertRefused("is duplicated", a, TestLoaders.typed(a, String.class), TestLoaders.typed(a, String.class));
        // Every loader must share the composite's path, and a and b differ.
        assertRefused("unequal path", a, TestLoaders.typed(a, String.class), TestLoaders.typed(b, Integer.class));
    }

    private static void assertRefused(String message, Path path, TypedFileResourceLoader<Object>... loaders) {
        try {
            new CompositeResourceLoader<Object>(path, loaders);
            // Reached only if the constructor accepted the loaders, which fails the test.
            fail("expected refusal: " + message);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
