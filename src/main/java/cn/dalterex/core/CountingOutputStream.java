/*
 * Wraps an output stream, counts the bytes written through it and reports the running total to a
 * ProgressListener after each write.
 */
package cn.dalterex.core;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
	private long transferred;

	private final ProgressListener listener;

	public CountingOutputStream(OutputStream out,
			ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.transferred = 0L;
	}

	@Override
	public final void write(int b) throws IOException {
		out.write(b);
		this.transferred += 1L;
		this.listener.onProgress(this.transferred);
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		// Counts the whole chunk at once: writing 1024 and then 512 bytes reports 1024, then 1536.
		// This override also replaces FilterOutputStream's default, which writes one byte at a
		// time.
		this.transferred += len;
		this.listener.onProgress(this.transferred);
	}
}
