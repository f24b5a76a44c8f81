/*
 * Tests fetching and unpacking a gzip-compressed tar of UI images. It also tests that unpacking
 * refuses an entry whose path leaves the target folder. Archives are built in memory with tarGz
 * and served or written to disk before the downloader runs.
 */
package com.vellavan.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.vellavan.SdkTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiPackTest extends SdkTestSupport {

	/**
	 * Each entry's content is its own name's bytes, so every unpacked file can be checked against
	 * the name it came from.
	 */
	private static byte[] tarGz(String... names) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(bytes))) {
			for (String name : names) {
				TarArchiveEntry entry = new TarArchiveEntry(name);
				// The entry size must equal the bytes written, or the tar stream rejects the
				// entry.
				entry.setSize(name.length());
				tar.putArchiveEntry(entry);
				tar.write(name.getBytes());
				tar.closeArchiveEntry();
			}
		}
		return bytes.toByteArray();
	}

	@Test
	public void ensureUnpackedFetchesAndUnpacksUiPack() throws Exception {
		body = tarGz("close.png", "download.png");
		String url = serve("/ui.tar.gz");
		assertTrue(PackageDownloader.getInstance().ensureUnpacked(RuntimeEnvironment.getApplication(), url, "ui1"));
		File dir = new File(Environment.getExternalStorageDirectory(), Constants.STORAGE_DIR + "ui/ui1");
		// Each .png entry is stored under the same base name with a .dat suffix, and its content
		// is unchanged.
		assertArrayEquals("close.png".getBytes(), Files.readAllBytes(new File(dir, "close.dat").toPath()));
		assertArrayEquals("download.png".getBytes(), Files.readAllBytes(new File(dir, "download.dat").toPath()));
	}

	@Test
	public void unpackArchiveRefusesEntryOutsideItsFolder() throws Exception {
		File root = RuntimeEnvironment.getApplication().getFilesDir();
		File archive = new File(root, "evil.tar.gz");
		// Followed as given, ../evil.png would land in root, one level above out.
		Files.write(archive.toPath(), tarGz("../evil.png"));
		new File(root, "out").mkdirs();
		assertFalse(PackageDownloader.unpackArchive(archive.getPath(), new File(root, "out").getPath()));
		// Besides returning false, unpacking must leave no file outside out.
		assertFalse(new File(root, "evil.dat").exists());
	}
}
