/*
 * Test loaders written as anonymous implementations, the way callers of the library would write
 * them. properties reads a file into a map, typed reads it as text or as text length, build wires
 * the properties loader into the builder as the demo program does, and write creates or overwrites
 * a UTF-8 file.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.resource.MapResourceLoader;
import com.alibaba.securitysdk.resource.TypedFileResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 测试用的加载器，如同调用方交给本库的加载器
 */
final class TestLoaders {

    private TestLoaders() {
    }

    /**
     * 将 properties 文件读为 Map
     */
    static MapResourceLoader<String, String> properties(final Path location) {
        return new MapResourceLoader<String, String>() {
            @Override
            public Path getLocation() {
                return location;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, String> load(Path path) throws ResourceLoadingException {
                Properties properties = new Properties();
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                } catch (IOException e) {
                    throw new ResourceLoadingException("Error when loading " + path, e);
                }
                // Properties is a Map of Object to Object, so the raw cast lets its entries be
                // copied; every key and value loaded from text is a String. Entry order follows
                // the Properties table, not the lines of the file.
                return new LinkedHashMap<String, String>((Map) properties);
            }
        };
    }

    /**
     * 按类型读取文件：String 为文件内容，Integer 为内容长度
     */
    static TypedFileResourceLoader<Object> typed(final Path location, final Class<?> type) {
        return new TypedFileResourceLoader<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public Class<Object> getType() {
                // The class is returned as given; the unchecked cast only changes its static type
                // to Class<Object>.
                return (Class<Object>) type;
            }

            @Override
            public Path getLocation() {
                return location;
            }

            @Override
            public Object load(Path path) throws ResourceLoadingException {
                try {
                    String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
                    // Any type other than Integer yields the text, e.g. "hello" gives "hello" for
                    // String and 5 for Integer, counting chars of the decoded text.
                    return type == Integer.class ? (Object) text.length() : text;
                } catch (IOException e) {
                    // A read failure is wrapped with only its cause.
                    throw new ResourceLoadingException(e);
                }
            }
        };
    }

    /**
     * 如同调用方，以 properties 加载器构建资源
     */
    static CopyOnWriteMapWatchableFileResource<String, String> build(Path path, boolean withInitializing) throws Exception {
        return new SwappableResourceBuilder<String, String>()
                .withResourceLoader(properties(path))
                .withInitializing(withInitializing)
                .withPath(path)
                .buildCopyOnWriteMapWatchableFileResource();
    }

    static Path write(Path path, String content) throws IOException {
        // Files.write creates or truncates the file and returns the same path, so callers can
        // write a file and use it in one expression.
        return Files.write(path, content.getBytes(StandardCharsets.UTF_8));
    }
}
