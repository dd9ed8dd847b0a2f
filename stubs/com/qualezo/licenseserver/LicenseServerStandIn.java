// Stand-in for the product's licence server (the "license-request" POST that AppInfo.getLicenseUrl()
// names, which points at 127.0.0.1): it grants nothing. Every request is read and answered
// "403 Forbidden" with no body, so the licence client throws and no trial or licence is stored.
package com.qualezo.licenseserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LicenseServerStandIn implements Runnable, AutoCloseable {
    public final ServerSocket socket;
    public final Thread thread;
    public volatile int requests;

    /** Listens on 127.0.0.1 at port (0 picks a free one). */
    public LicenseServerStandIn(int port) throws IOException {
        socket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this, "license-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(2000);
                drainHeaders(client.getInputStream());
                requests++;
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    /** Reads up to the blank line that ends the request head; the body is not looked at. */
    private static void drainHeaders(InputStream in) throws IOException {
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
