package com.sec.healthdiary.utils;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipOfZipGivesBackTheSameFiles() throws Exception {
        File src = tmp.newFolder("data");
        new File(src, "databases").mkdirs();
        byte[] db = new byte[5000];
        for (int i = 0; i < db.length; i++) db[i] = (byte) i;
        Files.write(new File(src, "databases/healthdiary.db").toPath(), db);
        Files.write(new File(src, "prefs.xml").toPath(), "<map/>".getBytes("UTF-8"));

        File zip = new File(tmp.getRoot(), "backup.zip");
        ZipUtil.zip(src.getPath(), zip.getPath());
        File dest = tmp.newFolder("restored");
        ZipUtil.unZip(new FileInputStream(zip), dest, RuntimeEnvironment.getApplication());

        assertArrayEquals(db, Files.readAllBytes(new File(dest, "databases/healthdiary.db").toPath()));
        assertArrayEquals("<map/>".getBytes("UTF-8"), Files.readAllBytes(new File(dest, "prefs.xml").toPath()));
    }
}
