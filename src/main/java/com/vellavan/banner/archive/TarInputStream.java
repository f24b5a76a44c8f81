package com.vellavan.banner.archive;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a tar archive through Ant's reader; read gives the current entry's bytes.
 */
public class TarInputStream extends FilterInputStream {
	public TarInputStream(InputStream in) {
		super(new org.apache.tools.tar.TarInputStream(in));
	}

	public TarEntry getNextEntry() throws IOException {
		org.apache.tools.tar.TarEntry e = ((org.apache.tools.tar.TarInputStream) in).getNextEntry();
		return e == null ? null : new TarEntry(e.getName(), e.isDirectory());
	}
}
