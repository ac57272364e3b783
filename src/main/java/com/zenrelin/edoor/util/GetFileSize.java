package com.zenrelin.edoor.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * File sizes, e.g. to tell that a picked picture is there.
 */
public class GetFileSize {

	/** The size of file in bytes, 0 when there is no such file. */
	public long getFileSizes(File file) throws Exception {
		return file.exists() ? file.length() : 0;
	}

	/** The size as text with two decimals: "1.50K" for 1536; 0 gives ".00B". */
	public String FormentFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "M";
		}
		return df.format((double) size / 1073741824) + "G";
	}
}
