/*
 * Tests UploadFile.renameAndSave, which saves a multipart upload under a directory and returns the
 * name it chose. That name is built from a prefix, the base name, a suffix, a time stamp and the
 * original extension. A name already taken gets _1 before the extension instead of being
 * overwritten.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockMultipartFile;

public class UploadFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void nameIsPrefixBaseSuffixTimeAndExtension() throws Exception {
		// The folder does not exist yet, so the call is expected to create it.
		File dir = new File(tmp.getRoot(), "uploads/2026");
		MockMultipartFile file = new MockMultipartFile("file", "photo.jpg", "image/jpeg", "jpeg bytes".getBytes());
		String name = UploadFile.renameAndSave(dir.getPath(), file, "yyyyMMdd", "p_", "_s", null);
		assertEquals("p_photo_s" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".jpg", name);
		assertEquals("jpeg bytes", FileUtils.readFileToString(new File(dir, name)));
	}

	@Test
	public void withoutTimeFormatOrOriginalNameTheTimeIsCut() throws Exception {
		long before = System.currentTimeMillis() / 1000000;
		MockMultipartFile file = new MockMultipartFile("file", "report.pdf", null, new byte[] { 1 });
		String name = UploadFile.renameAndSave(tmp.getRoot().getPath(), file, null, null, null, 1);
		// With these arguments the name is expected to be the current millisecond count divided by
		// 1,000,000; for example, 1700000123456 gives 1700000. It is checked against bounds taken
		// before and after the call.
		long stamp = Long.parseLong(name.substring(0, name.length() - ".pdf".length()));
		assertTrue(stamp >= before && stamp <= System.currentTimeMillis() / 1000000);
		assertTrue(name.endsWith(".pdf"));
	}

	@Test
	public void aTakenNameIsNotOverwritten() throws Exception {
		String first = UploadFile.renameAndSave(tmp.getRoot().getPath(), new MockMultipartFile("file", "a.txt", null, "one".getBytes()), null, null, null, null);
		String second = UploadFile.renameAndSave(tmp.getRoot().getPath(), new MockMultipartFile("file", "a.txt", null, "two".getBytes()), null, null, null, null);
		assertEquals(first.replace(".txt", "_1.txt"), second);
		assertEquals("one", FileUtils.readFileToString(new File(tmp.getRoot(), first)));
		assertEquals("two", FileUtils.readFileToString(new File(tmp.getRoot(), second)));
	}
}
