/*
 * Filesystem helpers for picking a free file name and creating parent directories.
 */
package com.xd.keywifi.find.download;

import java.io.File;

public class FileUtils {
	public static String generateUniqueFilename(String base, String extension)
		throws DownloadException {
		String originalFilename = base + extension;
		// The plain base+extension name is returned as long as no file exists there.
		if (!new File(originalFilename).exists()) {
			return originalFilename;
		}
	
		String finalName = null;
		String prefix = base + "-";
		// Tries numbered names in order. With base "/d/a" and extension ".apk", it returns
		// "/d/a-1.apk" when "/d/a.apk" exists, then "/d/a-2.apk", and so on.
		for (int i = 1; i < 100000; i++) {
			finalName = prefix + i + extension;
			if (!new File(finalName).exists()) {
				return finalName;
			}
		}
	
		// Reached only after base-1 through base-99999 all exist.
		throw new DownloadException(492, "failed to generate an unused filename on internal download storage");
	}

	/**
	 * Creates the parent directory of the given path, including any missing ancestors.
	 */
	public static void makeParentDirs(String filename) {
		File target = new File(filename);
		// mkdirs also creates missing ancestors. The existence check skips it when the directory
		// is already there.
		if (!target.getParentFile().exists()) {
			target.getParentFile().mkdirs();
		}
	}
}
