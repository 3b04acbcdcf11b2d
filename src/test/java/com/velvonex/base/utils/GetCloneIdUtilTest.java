/*
 * Checks GetCloneIdUtil.getCloneId against a fake APK. The channel written as the ZIP comment is
 * returned and kept in files/cloneId.log. The kept value answers once the APK can't be read. The
 * VELVONEX_IS_CHANNEL_SUBCONTRACTED meta-data flag forces "0".
 */
package com.velvonex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.velvonex.shell.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GetCloneIdUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void answersTheApkChannelThenTheKeptOne() throws Exception {
        // Runs MainActivity.onCreate so AppManager holds a context for the utilities.
        Robolectric.setupActivity(MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        File apk = folder.newFile("base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("clone_17");
        }
        // ChannelReaderUtil opens sourceDir and returns that archive's ZIP comment.
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("clone_17", GetCloneIdUtil.getCloneId());
        assertEquals("clone_17", new String(Files.readAllBytes(new File(app.getFilesDir(), "cloneId.log").toPath())));

        // This file is never created, so the APK read fails and the answer must come from
        // cloneId.log.
        app.getApplicationInfo().sourceDir = new File(folder.getRoot(), "none.apk").getPath();
        assertEquals("clone_17", GetCloneIdUtil.getCloneId());

        // MetaInfo reads the bundle anew on each call, so this edit is seen. The test manifest
        // must already declare meta-data, or metaData would be null here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("VELVONEX_IS_CHANNEL_SUBCONTRACTED", true);
        assertEquals("0", GetCloneIdUtil.getCloneId());
    }
}
