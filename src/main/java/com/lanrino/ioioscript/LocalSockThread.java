/*
 * Runs a local socket server named "DsLocalSock" that serves one client at a time. For each client
 * it reads everything sent until the client closes its end, then passes the decoded text to the
 * server's listener. The server.running flag is checked only between connections, because accept()
 * blocks until a client arrives.
 */
package com.lanrino.ioioscript;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class LocalSockThread extends Thread {
    public final LocalSockServ server;

    public LocalSockThread(LocalSockServ server) {
        this.server = server;
    }

    @Override
    public final void run() {
        try {
            final LocalServerSocket localServerSocket = new LocalServerSocket("DsLocalSock");
            if (App.log) {
                Log.d("Nxt", "Server is ready.");
            }
            while (this.server.running) {
                final LocalSocket accept = localServerSocket.accept();
                if (accept != null) {
                    try {
                    final InputStream inputStream = accept.getInputStream();
                    if (App.log) {
                        Log.d("Nxt", "LocalSockServ: GOT DATA");
                    }
                    final byte[] array = new byte[1024];
                    // Collect every chunk until the client closes its end
                    final ByteArrayOutputStream received = new ByteArrayOutputStream();
                    while (true) {
                        // Reads arrive in chunks of at most 1024 bytes. For example, a 2500-byte
                        // message is collected as 1024, 1024 and 452 bytes before read returns -1.
                        final int read = inputStream.read(array);
                        if (read == -1) {
                            break;
                        }
                        received.write(array, 0, read);
                    }
                    // The bytes are decoded with the platform default charset only after the whole
                    // message has arrived, so multibyte characters split across chunks stay
                    // intact.
                    final String s = new String(received.toByteArray());
                    if (App.log) {
                        Log.d("Nxt", s);
                    }
                    final LocalSockServ.ILocalSockServ listener = this.server.listener;
                    if (listener != null) {
                        listener.OnLocalSockMsg(s);
                    }
                    } catch (Exception ex) {
                        // A failure with one client is logged and the server keeps accepting. The
                        // finally block closes the client socket in every case.
                        Log.e("Nxt", "LocalSockServ client error: ", ex);
                    } finally {
                        try { accept.close(); } catch (Exception ignored) { }
                    }
                }
            }
            localServerSocket.close();
        }
        catch (Exception ex) {
            Log.e("Nxt", "LocalSockServ server error: ", ex);
        }
    }
}
