package com.vellavan.banner.archive;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipInputStream extends CompressedStream {
	public GzipInputStream(InputStream in, boolean buffered) throws IOException {
		super(new GZIPInputStream(buffered ? new BufferedInputStream(in) : in));
	}
}
