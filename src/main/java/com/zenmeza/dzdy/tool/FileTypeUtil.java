/*
 * Guesses a picture's format from its first four bytes, whatever the file is called; a read
 * failure or a file shorter than four bytes gives "".
 */
package com.zenmeza.dzdy.tool;

import java.io.File;
import java.io.FileInputStream;

public class FileTypeUtil {

	/** The picture type read from the file's first bytes: "gif", "jpg", "png", "bmp" or "". */
	public static String getFileType(File file) {
		byte[] head = new byte[4];
		try {
			FileInputStream in = new FileInputStream(file);
			int n = in.read(head);
			in.close();
			if (n < 4) {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
		// The & 0xff masks below turn Java's signed bytes into 0 to 255, so a byte 0xff compares
		// as 255 and not -1.
		if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
			return "gif";
		} else if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
			return "jpg";
		} else if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
			return "png";
		} else if (head[0] == 'B' && head[1] == 'M') {
			return "bmp";
		}
		return "";
	}
}
