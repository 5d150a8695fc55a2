package com.dravatec.asset;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtility {

	/**
	 * Extracts every entry of the zip file into destDir; false when any entry cannot be read or
	 * written.
	 */
	public static boolean unzip(String zipPath, String destDir, Context context) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buffer = new byte[2048];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are made here too, since a file entry may come before its
				// folder's entry, or have none.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				int length;
				while ((length = in.read(buffer)) > 0)
					out.write(buffer, 0, length);
				out.close();
			}
			return true;
		} catch (Exception e) {
			// Any failure yields false; entries already written stay on disk.
			return false;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
}
