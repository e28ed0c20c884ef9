// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache is not served by Maven Central),
// kept to what the app calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local HTTP proxy on 127.0.0.1 (a free port). A request for http://127.0.0.1:port/<encoded url>
 * downloads the original url once into <cache dir>/video-cache/<md5 of url>[.ext] (as
 * "<name>.download" while in progress), reporting progress to the url's listeners on the main
 * thread, then serves the file (whole, or from "Range: bytes=N-").
 */
public class HttpProxyCacheServer {
    private final File mCacheDir;
    private final ServerSocket mServerSocket;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<String, List<CacheListener>> mListeners = new ConcurrentHashMap<>();
    private final Map<String, Object> mLocks = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public HttpProxyCacheServer(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
        mCacheDir.mkdirs();
        try {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                while (!mServerSocket.isClosed()) {
                    try {
                        final Socket socket = mServerSocket.accept();
                        mExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                processSocket(socket);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    /** The cached file's URI when fully cached, otherwise the proxy URL for url. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) return Uri.fromFile(file).toString();
        try {
            return "http://127.0.0.1:" + mServerSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        mListeners.putIfAbsent(url, new CopyOnWriteArrayList<CacheListener>());
        mListeners.get(url).add(cacheListener);
    }

    private void processSocket(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String[] request = in.readLine().split(" ");
            long offset = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    String start = line.substring(13, line.indexOf('-'));
                    offset = start.isEmpty() ? 0 : Long.parseLong(start.trim());
                }
            }
            String url = URLDecoder.decode(request[1].substring(1), "UTF-8");
            // Unlike AndroidVideoCache, whose proxy hands bytes to the player while the download
            // is still running, this stub answers only once fetch has the whole file, so the
            // player waits for the full download of an uncached video before any byte arrives.
            File file = fetch(url);
            OutputStream out = socket.getOutputStream();
            long length = file.length();
            String head = offset > 0
                    ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + offset + "-" + (length - 1) + "/" + length + "\r\n"
                    : "HTTP/1.1 200 OK\r\n";
            out.write((head + "Accept-Ranges: bytes\r\nContent-Length: " + (length - offset) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            if (!"HEAD".equals(request[0])) {
                InputStream data = new FileInputStream(file);
                data.skip(offset);
                copy(data, out, null, 0);
            }
            out.flush();
        } catch (Exception e) {
            try {
                socket.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            } catch (IOException ignored) {
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Downloads url into the cache once (one download per url at a time) and returns the complete file. */
    private File fetch(String url) throws IOException {
        mLocks.putIfAbsent(url, new Object());
        synchronized (mLocks.get(url)) {
            File file = cacheFile(url);
            // Cached files stay for good here: nothing limits the cache's size or removes old
            // files, unlike AndroidVideoCache, whose disk cache has a size limit and drops the
            // least recently used files.
            if (file.exists()) return file;
            File temp = new File(file.getPath() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                copy(connection.getInputStream(), new FileOutputStream(temp), url, connection.getContentLength());
            } finally {
                connection.disconnect();
            }
            if (!temp.renameTo(file)) throw new IOException("Cannot complete " + file);
            notifyListeners(file, url, 100);
            return file;
        }
    }

    /** Copies and closes both streams; for a download (url set) it reports each new percentage below 100. */
    private void copy(InputStream in, OutputStream out, String url, long length) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long total = 0;
            int lastPercent = -1;
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
                total += count;
                int percent = length > 0 ? (int) (total * 100 / length) : 0;
                if (url != null && percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    notifyListeners(new File(cacheFile(url).getPath() + ".download"), url, percent);
                }
            }
        } finally {
            in.close();
            if (url != null) out.close();
        }
    }

    private void notifyListeners(final File file, final String url, final int percents) {
        final List<CacheListener> listeners = mListeners.get(url);
        if (listeners == null) return;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : listeners) {
                    listener.onCacheAvailable(file, url, percents);
                }
            }
        });
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot != -1 && dot > path.length() - 6 ? path.substring(dot) : "";
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(mCacheDir, name + extension);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
