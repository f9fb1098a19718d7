/*
 * Points the dexmaker.dexcache system property at a fixed cache directory and creates that
 * directory if it is absent; an existing non-empty value is left alone.
 */
import java.io.File;

public class TestUtils {

    public static final String DEXMAKER_CACHE_PROPERTY = "dexmaker.dexcache";
    private static final String CACHE_DIRECTORY = "/data/data/br.com.garvizo/cache";

    public static void enableMockitoOnDevicesAndEmulators() {
        if (System.getProperty(DEXMAKER_CACHE_PROPERTY) == null || System.getProperty(DEXMAKER_CACHE_PROPERTY).isEmpty()) {

            File cache = new File(CACHE_DIRECTORY);
            if (!cache.exists()) {
                // The result of mkdirs is ignored; the property is set either way.
                cache.mkdirs();
            }
            System.setProperty(DEXMAKER_CACHE_PROPERTY, cache.getPath());
        }

    }
}
