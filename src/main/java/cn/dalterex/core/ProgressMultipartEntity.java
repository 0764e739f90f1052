package cn.dalterex.core;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart entity that reports upload progress through listener while it is being written.
 */
public final class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressMultipartEntity(HttpMultipartMode paramHttpMultipartMode,
			Charset paramCharset, ProgressListener paramProgressListener) {
		// A null boundary lets MultipartEntity generate one.
		super(paramHttpMultipartMode, null, paramCharset);
		this.listener = paramProgressListener;
	}

	@Override
	public final void writeTo(OutputStream paramOutputStream) throws IOException {
		// A fresh counter wraps the stream on every writeTo, so a second write starts again from
		// zero.
		super.writeTo(new CountingOutputStream(
				paramOutputStream,  listener));
	}

}
