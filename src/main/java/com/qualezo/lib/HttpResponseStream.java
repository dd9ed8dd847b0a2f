/*
 * Wraps the response stream of an HttpURLConnection, passing every read, skip, mark and reset
 * straight through to it. On close it closes the stream and then disconnects the connection, so
 * one close releases both. close declares no IOException.
 */
package com.qualezo.lib;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponseStream extends InputStream {
	public InputStream stream;
	public HttpURLConnection connection;

	public HttpResponseStream(HttpURLConnection connection, InputStream stream) {
		this.connection = connection;
		this.stream = stream;
	}

	@Override
	public int available() throws IOException {
		return stream.available();
	}

	@Override
	public void close() {
		CommonUtils2.closeQuietly(stream);
		ConnectionCloser.disconnect(connection);
	}

	@Override
	public void mark(int readLimit) {
		stream.mark(readLimit);
	}

	@Override
	public boolean markSupported() {
		return stream.markSupported();
	}

	@Override
	public int read() throws IOException {
		return stream.read();
	}

	@Override
	public synchronized void reset() throws IOException {
		stream.reset();
	}

	@Override
	public long skip(long byteCount) throws IOException {
		return stream.skip(byteCount);
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		return stream.read(buffer, offset, count);
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return stream.read(buffer);
	}
}
