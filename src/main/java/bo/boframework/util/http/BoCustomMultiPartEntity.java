/*
 * Wraps the output stream while the multipart body is written. The listener then gets the running
 * byte total after every write.
 */
package bo.boframework.util.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/** Multipart body that reports the bytes written so far while it is sent. */
public class BoCustomMultiPartEntity extends MultipartEntity {
	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public BoCustomMultiPartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			// The count is local to one writeTo call, so sending again restarts from 0.
			private long sent;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writing the whole block at once reports once per block. Example: writes of 4096
				// and 100 bytes report 4096, then 4196.
				out.write(b, off, len);
				sent += len;
				listener.transferred(sent);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++sent);
			}
		});
	}
}
