/*
 * Checks UtilCommon's file, text and time helpers under Robolectric, working in the app's cache
 * and files folders. One test copies, resolves, names and detects the encoding of real files,
 * reusing one cache file whose contents it overwrites step by step; the other checks string and
 * time formatting and a density conversion under an hdpi configuration.
 */
package com.jallevio.garakuta.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class UtilCommonTest {
	@Test
	public void fileHelpersCopyAndResolve() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File src = new File(app.getCacheDir(), "map.tar.gz");
		byte[] data = new byte[10000];
		// A nonzero last byte makes the byte compare fail if a copy stops before the end of the
		// 10000 bytes.
		data[9999] = 7;
		Files.write(src.toPath(), data);

		// Despite the leading slash in the target name, the copy lands directly in getFilesDir()
		// as copy.bin.
		assertTrue(UtilCommon.CopyFileToAppDir(app, Uri.fromFile(src), "/copy.bin"));
		assertArrayEquals(data, Files.readAllBytes(new File(app.getFilesDir(), "copy.bin").toPath()));
		assertFalse(UtilCommon.CopyFileToAppDir(app, Uri.fromFile(new File(app.getCacheDir(), "none")), "/x"));

		File dest = new File(app.getCacheDir(), "dest");
		assertTrue(UtilCommon.FileCopy(src, dest));
		assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
		File missing = new File(app.getCacheDir(), "missing");
		// dest already holds a full copy at this point, so the false result and the next check
		// together show that a failed copy leaves no destination file behind.
		assertFalse(UtilCommon.FileCopy(missing, dest));
		assertFalse(dest.exists());

		assertEquals(src, UtilCommon.getFileFromUri(app, Uri.fromFile(src)));
		// A content URI still yields a File, named after the last path segment.
		assertEquals("a.txt", UtilCommon.getFileFromUri(app, Uri.parse("content://x/file/a.txt")).getName());
		// Only the last extension is removed, so map.tar.gz becomes map.tar.
		assertEquals("map.tar", UtilCommon.getNameWithoutExtension(src));
		// Everything before the last dot is kept, and for .hidden that is nothing.
		assertEquals("", UtilCommon.getNameWithoutExtension(new File(".hidden")));

		Files.write(src.toPath(), "マップ".getBytes(Charset.forName("UTF-8")));
		assertEquals("UTF-8", UtilCommon.detectCharacterCode(src.getPath()));
		Files.write(src.toPath(), "マップ".getBytes(Charset.forName("Shift_JIS")));
		assertEquals("Shift_JIS", UtilCommon.detectCharacterCode(src.getPath()));
		// A character cut by the 512-byte window still reads as UTF-8.
		Files.write(src.toPath(), ("a".repeat(511) + "マップ").getBytes(Charset.forName("UTF-8")));
		assertEquals("UTF-8", UtilCommon.detectCharacterCode(src.getPath()));
		// An empty file gives an empty name rather than an encoding.
		Files.write(src.toPath(), new byte[0]);
		assertEquals("", UtilCommon.detectCharacterCode(src.getPath()));

		// A removable volume that /proc/mounts lists gets this app's own files folder.
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
				"sd", new File("/proc"), "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
		// The result holds exactly one path: the volume root followed by
		// Android/data/<package>/files.
		assertEquals(Arrays.asList("/proc/Android/data/" + app.getPackageName() + "/files"),
				UtilCommon.getSdCardFilesDirPathList(app));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void textHelpersFormat() {
		assertEquals("gz", UtilCommon.getFileExtension("a.tar.gz"));
		// A trailing dot gives an empty extension, a name without a dot comes back whole, and null
		// passes through as null.
		assertEquals("", UtilCommon.getFileExtension("name."));
		assertEquals("README", UtilCommon.getFileExtension("README"));
		assertNull(UtilCommon.getFileExtension(null));

		Calendar time = Calendar.getInstance();
		time.set(2024, Calendar.MARCH, 5, 7, 9);
		// Month, day, hour and minute are each zero-padded to two digits.
		assertEquals("2024/03/05 07:09", UtilCommon.convertLongToYyyymmddhhmm(time.getTimeInMillis()));
		assertEquals("07:09", UtilCommon.convertLongToHhmm(time.getTimeInMillis()));
		// At hdpi the density is 1.5, so 3 dp is 4.5 px; the int cast yields 5 only because dp2px
		// has already rounded 4.5 up.
		assertEquals(5, (int)UtilCommon.dp2px(3, RuntimeEnvironment.getApplication()));
	}
}
