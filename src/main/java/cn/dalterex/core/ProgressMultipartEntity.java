/*
 * Multipart request body that reports upload progress: writeTo wraps the target stream in a
 * CountingOutputStream, so each write passes a running byte total to the listener.
 */
package cn.dalterex.core;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public final class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressMultipartEntity(HttpMultipartMode mode,
			Charset charset, ProgressListener listener) {
		// A null boundary leaves it to MultipartEntity to generate the boundary.
		super(mode, null, charset);
		this.listener = listener;
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException {
		super.writeTo(new CountingOutputStream(
				out,  listener));
	}

}
