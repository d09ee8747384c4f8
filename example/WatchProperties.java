/*
 * Demo that prints a properties file as a sorted map, then prints it again after each line read
 * from standard input, so edits made to the file between presses of Enter appear in the next
 * print. main builds a watched copy-on-write map resource around PropertiesLoader, asks it to load
 * at build time, and reads the current map through getResource on each pass.
 */
import com.alibaba.securitysdk.resource.MapResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;
import com.alibaba.securitysdk.resource.impl.CopyOnWriteMapWatchableFileResource;
import com.alibaba.securitysdk.resource.impl.SwappableResourceBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * README 的示例：打印 properties 文件的内容，每读到一行输入再打印一次；两次回车之间修改文件即可看到新内容
 */
public class WatchProperties {

    public static void main(String[] args) throws Exception {
        // args[0] must be given, or this throws ArrayIndexOutOfBoundsException; the path is made
        // absolute before it is handed to both the loader and the builder.
        Path path = Paths.get(args[0]).toAbsolutePath();
        CopyOnWriteMapWatchableFileResource<String, String> resource = new SwappableResourceBuilder<String, String>()
                .withResourceLoader(new PropertiesLoader(path))
                .withInitializing(true)
                .withPath(path)
                .buildCopyOnWriteMapWatchableFileResource();
        System.out.println(resource.getResource());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // readLine returns null at end of standard input, which ends the program; the text of each
        // line is ignored.
        while (input.readLine() != null) {
            System.out.println(resource.getResource());
        }
    }

    /**
     * 调用方的加载器：将 properties 文件读为 Map
     */
    static class PropertiesLoader implements MapResourceLoader<String, String> {

        private final Path location;

        PropertiesLoader(Path location) {
            this.location = location;
        }

        @Override
        public Path getLocation() {
            return location;
        }

        @Override
        public Map<String, String> load(Path path) throws ResourceLoadingException {
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(path)) {
                properties.load(reader);
            } catch (IOException e) {
                // Any I/O failure, including a missing file, reaches the resource as a
                // ResourceLoadingException that names the path.
                throw new ResourceLoadingException("Error when loading " + path, e);
            }
            // A TreeMap sorts the keys, so the printed order is stable, e.g. b=2 and a=1 print as
            // {a=1, b=2}.
            Map<String, String> map = new TreeMap<String, String>();
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
            return map;
        }
    }
}
