/*
 * Runs one plain HTTP GET against a URL, phase by phase, and returns the phase times and the
 * outcome as a JSON string. Before each phase, curlGet sets a curl-style error code, so an
 * exception leaves the code naming the phase it interrupted. Timeouts, unknown hosts and SSL
 * failures get their own codes instead. Every time is in seconds from one start instant. Keys for
 * phases that never ran are left out, while totalTime, code and the redirect fields are always
 * written.
 */
package com.veltezo.app.curl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Probes a URL the way curl's timing report does: resolves the host, connects, shakes hands for
 * https, sends one GET and reads the whole answer, noting the time each phase ended. Redirects
 * are not followed.
 */
public class CurlNetworking {

    private static final int CURLE_OK = 0;
    private static final int CURLE_URL_MALFORMAT = 3;
    private static final int CURLE_COULDNT_RESOLVE_HOST = 6;
    private static final int CURLE_COULDNT_CONNECT = 7;
    private static final int CURLE_OPERATION_TIMEDOUT = 28;
    private static final int CURLE_SSL_CONNECT_ERROR = 35;
    private static final int CURLE_RECV_ERROR = 56;

    /**
     * @return the timings as JSON, which CurlTimeLine reads
     */
    public String curlGet(String url, int timeoutSec) {
        JSONObject timeline = new JSONObject();
        long start = System.nanoTime();
        // Starts at the URL phase, so a URISyntaxException from new URI falls to the last catch
        // and is reported as a malformed URL.
        int code = CURLE_URL_MALFORMAT;
        Socket socket = null;
        try {
            URI uri = new URI(url);
            boolean https = "https".equals(uri.getScheme());
            int port = uri.getPort() > 0 ? uri.getPort() : (https ? 443 : 80);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                path += "?" + uri.getRawQuery();
            }
            code = CURLE_COULDNT_RESOLVE_HOST;
            InetAddress address = InetAddress.getByName(uri.getHost());
            timeline.put("nameLookUpTime", seconds(start));
            timeline.put("serverIp", address.getHostAddress());
            code = CURLE_COULDNT_CONNECT;
            socket = new Socket();
            // The same timeout bounds the connect and, through SO_TIMEOUT, each later read; either
            // one expiring lands in the SocketTimeoutException catch.
            socket.connect(new InetSocketAddress(address, port), timeoutSec * 1000);
            socket.setSoTimeout(timeoutSec * 1000);
            timeline.put("connectTime", seconds(start));
            if (https) {
                code = CURLE_SSL_CONNECT_ERROR;
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(socket, uri.getHost(), port, true);
                ssl.startHandshake();
                // The wrapper was created with autoClose true, so closing it in finally also
                // closes the plain socket beneath.
                socket = ssl;
                timeline.put("sslHandshakeTime", seconds(start));
            }
            timeline.put("preTransferTime", seconds(start));
            code = CURLE_RECV_ERROR;
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.1\r\nHost: " + uri.getHost()
                    + "\r\nUser-Agent: curl\r\nAccept: */*\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.flush();
            InputStream in = socket.getInputStream();
            StringBuilder head = new StringBuilder();
            int b = in.read();
            // read blocks until the first byte of the answer arrives, so this marks the time to
            // the first byte.
            timeline.put("startTransferTime", seconds(start));
            // Stops once the blank line that ends the headers has been read; b then holds the
            // first body byte, or -1 at end of stream.
            while (b >= 0 && !head.toString().endsWith("\r\n\r\n")) {
                head.append((char) b);
                b = in.read();
            }
            // Counts the body byte already held in b; e.g. a 10-byte body is 1 here plus 9 from
            // the loop.
            int size = b >= 0 ? 1 : 0;
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
            String[] status = head.toString().split(" ", 3);
            // "HTTP/1.1 200 OK" splits into three parts and gives 200; an empty head gives 0, and
            // a non-numeric code falls to the catch-all with the receive error.
            timeline.put("httpCode", status.length > 1 ? Long.parseLong(status[1].trim()) : 0);
            timeline.put("dataSize", size);
            code = CURLE_OK;
        } catch (SocketTimeoutException e) {
            code = CURLE_OPERATION_TIMEDOUT;
        } catch (UnknownHostException e) {
            code = CURLE_COULDNT_RESOLVE_HOST;
        } catch (SSLException e) {
            code = CURLE_SSL_CONNECT_ERROR;
        } catch (Exception e) {
            // code keeps the phase that failed
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // closing after the probe
                }
            }
        }
        try {
            timeline.put("totalTime", seconds(start));
            timeline.put("code", code);
            // Only one request is ever sent, so the redirect fields are always zero.
            timeline.put("redirectCount", 0);
            timeline.put("redirectTime", 0);
        } catch (JSONException e) {
            // fixed keys and numbers
        }
        return timeline.toString();
    }

    private static double seconds(long start) {
        return (System.nanoTime() - start) / 1e9;
    }
}
