/*
 * Runs LicenseManager on files in a temporary folder. genLicense writes a period given as
 * eight-digit start and end dates such as 20200101 and returns the path, or returns null when it
 * refuses. isValidLicense reads the file back, and AESUtil is used directly to decrypt what the
 * check rewrote.
 */
package com.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.util.AESUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Only periods that have ended are ever generated here: no valid licence is made.
 */
public class LicenseManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final LicenseManager manager = new LicenseManager();

	@Test
	public void endedPeriodIsWrittenEncryptedAndRefused() throws Exception {
		File file = new File(tmp.getRoot(), "license.dat");
		assertEquals(file.getPath(), manager.genLicense(file.getPath(), "20200101", "20201231"));
		String written = FileUtils.readFileToString(file);
		// The raw file does not hold the field names in plain text.
		assertFalse(written.contains("start_time"));

		assertFalse(manager.isValidLicense(file.getPath()));
		// the check decrypted the file and wrote it back with the time of its first check
		String checked = FileUtils.readFileToString(file);
		assertNotEquals(written, checked);
		// The stored text is hex, parsed back to bytes, and decrypts with the name license.dat.
		String content = new String(AESUtil.decrypt(AESUtil.parseHexStr2Byte(checked), "license.dat"));
		// Fields are written in this order with CRLF line ends.
		assertTrue(content.startsWith("start_time=20200101\r\nend_time=20201231\r\n"));
		// Only the presence of valid_time is checked, since its value changes with each run.
		assertTrue(content.contains("valid_time="));
	}

	@Test
	public void genLicenseRefusesExistingFileAndBadDates() throws Exception {
		File existing = tmp.newFile("old.dat");
		// An existing file, even an empty one, is left untouched and gives null.
		assertNull(manager.genLicense(existing.getPath(), "20200101", "20201231"));
		assertEquals(0, existing.length());
		assertNull(manager.genLicense(new File(tmp.getRoot(), "a.dat").getPath(), "2020AB01", "20201231"));
		assertNull(manager.genLicense(new File(tmp.getRoot(), "b.dat").getPath(), "20200101", null));
		assertNull(manager.genLicense("", "20200101", "20201231"));
	}

	@Test
	public void emptyForeignOrMissingFileIsRefused() throws Exception {
		assertFalse(manager.isValidLicense(tmp.newFile("empty.dat").getPath()));
		File other = new File(tmp.getRoot(), "other.dat");
		manager.genLicense(other.getPath(), "20200101", "20201231");
		File renamed = new File(tmp.getRoot(), "renamed.dat");
		assertTrue(other.renameTo(renamed));
		// the key is the file's name, so a renamed file does not decrypt
		assertFalse(manager.isValidLicense(renamed.getPath()));
		// A missing file gives false rather than an exception.
		assertFalse(manager.isValidLicense(new File(tmp.getRoot(), "missing.dat").getPath()));
	}
}
