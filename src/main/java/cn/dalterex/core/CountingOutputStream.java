package cn.dalterex.core;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Forwards writes to the wrapped stream and passes the running byte total to listener after each
 * one. listener must be non-null.
 */
public final class CountingOutputStream extends FilterOutputStream {
	private long transferred;

	private final ProgressListener listener;

	public CountingOutputStream(OutputStream paramOutputStream,
			ProgressListener paramProgressListener) {
		super(paramOutputStream);
		this.listener = paramProgressListener;
		this.transferred = 0L;
	}

	@Override
	public final void write(int paramInt) throws IOException {
		out.write(paramInt);
		// The count goes up only after the underlying write succeeds, so bytes from a failed write
		// are never reported.
		this.transferred += 1L;
		this.listener.onProgress(this.transferred);
	}

	/**
	 * FilterOutputStream.write(byte[]) delegates to this method, so those bytes are counted once,
	 * here.
	 */
	@Override
	public final void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws IOException {
		out.write(paramArrayOfByte, paramInt1, paramInt2);
		this.transferred += paramInt2;
		this.listener.onProgress(this.transferred);
	}
}
