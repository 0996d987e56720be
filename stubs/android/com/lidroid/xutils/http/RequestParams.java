/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils.http), which no registry serves:
 * it only holds the body parameters that C2BHttpRequest sends, text and files, in order.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** One body parameter: a text value, or a file with its mime type. */
	public static class Part {
		public final String name;
		public final String value;
		public final File file;
		public final String mimeType;

		Part(String name, String value, File file, String mimeType) {
			this.name = name;
			this.value = value;
			this.file = file;
			this.mimeType = mimeType;
		}
	}

	private final List<Part> parts = new ArrayList<Part>();

	public void addBodyParameter(String name, String value) {
		parts.add(new Part(name, value, null, null));
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		parts.add(new Part(name, null, file, mimeType));
	}

	public List<Part> getParts() {
		return parts;
	}
}
