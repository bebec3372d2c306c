/*
 * Builds temporary zip archives and runs ZipExtractor on them for a named template. A good archive
 * must unpack under the folder derived from the name, be deleted afterwards and have its URL
 * removed from the active registry. An archive with an entry climbing out through ".." must make
 * apply throw IOException, write nothing outside the folder and keep the archive file.
 */
package app.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taltarix.sliderget.model.TemplateEffectModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.data.media.AppFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unzipping a template: entries land in the template's folder, and an entry that escapes it is refused. */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

    /**
     * Each entry's content is its own name in UTF-8, so every entry is non-empty and distinct.
     */
    private static File zip(String... names) throws IOException {
        File file = File.createTempFile("template", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void extractsIntoTheTemplateFolderAndRefusesAnEntryThatEscapesIt() throws Exception {
        TemplateEffectModel model = new TemplateEffectModel();
        // The asserts expect this name as the folder "Zip_Test", with the space turned into an
        // underscore.
        model.setName("Zip Test");
        model.setPackageResourceUrl("http://localhost/zip.zip");
        ActiveUrlHolder registry = new ActiveUrlHolder();
        // The URL is registered first so the test can check that a successful extraction removes
        // it.
        registry.urls.add(model.getPackageResourceUrl());

        File good = zip("config.json", "assets/a.png");
        new ZipExtractor<Object, Object>(registry, model, good).apply("done");
        assertTrue(AppFileManager.exists("Zip_Test/config.json"));
        assertTrue(AppFileManager.exists("Zip_Test/assets/a.png"));
        assertFalse(good.exists());
        assertTrue(registry.urls.isEmpty());

        File bad = zip("../escaped.txt");
        try {
            new ZipExtractor<Object, Object>(registry, model, bad).apply("done");
            fail("an entry outside the template folder was extracted");
        } catch (IOException expected) {
        }
        // "../escaped.txt" relative to Zip_Test would land one level up, so that is where a leaked
        // file would appear.
        assertFalse(AppFileManager.exists("escaped.txt"));
        // A refused extraction leaves the archive on disk, unlike the successful one.
        assertTrue(bad.exists());
    }
}
