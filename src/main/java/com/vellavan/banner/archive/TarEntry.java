package com.vellavan.banner.archive;

public class TarEntry {
	private final String name;
	private final boolean directory;

	TarEntry(String name, boolean directory) {
		this.name = name;
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return directory;
	}
}
