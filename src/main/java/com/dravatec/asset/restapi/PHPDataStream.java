package com.dravatec.asset.restapi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * Writes key and value pairs as a form body (key=value&amp;...), URL-encoded in UTF-8, which a PHP
 * script reads as its POST fields.
 */
public class PHPDataStream {

	private OutputStream out;
	private boolean first = true;

	public PHPDataStream(OutputStream out) {
		this.out = out;
	}

	/**
	 * A null value is sent as an empty field.
	 */
	public void writeData(String key, String value) throws IOException {
		String pair = URLEncoder.encode(key, "UTF-8") + "="
				+ (value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		// The separator goes before every pair but the first, e.g. a then b gives a=1&b=2.
		out.write(((first ? "" : "&") + pair).getBytes("UTF-8"));
		first = false;
	}

	public void writeData(String key, int value) throws IOException {
		writeData(key, String.valueOf(value));
	}

	public void writeData(String key, long value) throws IOException {
		writeData(key, String.valueOf(value));
	}

	public void writeData(String key, float value) throws IOException {
		writeData(key, String.valueOf(value));
	}

	/**
	 * Only flushes; closing out is left to whoever owns the stream.
	 */
	public void finalizeWriting() throws IOException {
		out.flush();
	}
}
