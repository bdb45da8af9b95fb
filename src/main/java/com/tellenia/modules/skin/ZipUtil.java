/*
 * Extracts a zip archive into a folder, creating the folder and any parent directories the entries
 * need.
 */
package com.tellenia.modules.skin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks skin packages.
 */
public class ZipUtil {

	/** Unpacks every entry of zipFile under folderPath, keeping the entries' paths. */
	public static void upZipFileTest(File zipFile, String folderPath) throws IOException {
		File folder = new File(folderPath);
		folder.mkdirs();
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folder, entry.getName());
				// Both paths are made canonical so ".." parts and links are resolved before
				// comparing; an entry resolving outside the folder stops extraction with an
				// IOException, leaving earlier entries written.
				String base = folder.getCanonicalPath();
				String target = out.getCanonicalPath();
				if (!target.equals(base) && !target.startsWith(base + File.separator)) {
					throw new IOException("Entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				FileOutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
				} finally {
					// The output is closed before the input, and the archive itself in the outer
					// finally, even when a copy fails.
					os.close();
					in.close();
				}
			}
		} finally {
			zf.close();
		}
	}
}
