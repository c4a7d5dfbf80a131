/*
 * Appends one line per call to a text file in the app's private files directory, stamping it with
 * the local time to the millisecond. The file is opened and closed on every call.
 */
package com.fennetor.meituan.crawl.seven;

import com.welrotra.FenneTorApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log of the order fetching: each line is appended, with the time it was written, to a file
 * in the app's files dir.
 */
public class GetMtOrderLog {

	private static final String LOG_FILE_NAME = "mt_order_log.txt";

	/**
	 * Synchronized on the class, so lines written from several threads of this process do not
	 * interleave.
	 */
	public static synchronized void doWriteWithTime(String msg) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
		File file = new File(FenneTorApp.getInstance().getFilesDir(), LOG_FILE_NAME);
		FileWriter writer = null;
		try {
			// The true argument opens the file in append mode; nothing here trims the file, so it
			// keeps growing across runs.
			writer = new FileWriter(file, true);
			writer.write(time + " " + msg + "\n");
		} catch (IOException e) {
			// A write failure is only printed, and the caller never sees it.
			e.printStackTrace();
		} finally {
			// writer is still null when opening failed, and then there is nothing to close.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
