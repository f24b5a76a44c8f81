package com.vellavan.banner.archive;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A stream that reads the decompressed bytes of another.
 */
public class CompressedStream extends FilterInputStream {
	protected CompressedStream(InputStream in) {
		super(in);
	}
}
