// Stand-in for the outside web servers the app reads (the streamer's pages, YouTube's feeds,
// Twitch, socialblade.com), which can't be had here. Installed in the JVM as the handler of http
// and https URLs, it answers each request from the file stubs/web/<host>/<path and query>, and
// with a 404 where there is no file, so that the app's own fetch code (Jsoup, Glide) runs
// unchanged. The start command and the tests install it.
package webstandin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebStandIn implements URLStreamHandlerFactory {

    private static File root;
    private static boolean installed = false;

    /**
     * Answers http and https from the files under webRoot. The JVM takes one handler factory, so
     * a second call only changes the folder.
     */
    public static synchronized void install(File webRoot) {
        root = webRoot;
        if (!installed) {
            URL.setURLStreamHandlerFactory(new WebStandIn());
            installed = true;
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!protocol.equals("http") && !protocol.equals("https")) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new FileConnection(url);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) {
                return new FileConnection(url);
            }
        };
    }

    /** The file that answers the address: a path ending in / is read as its index.html. */
    static File fileFor(URL url) {
        String path = url.getPath().isEmpty() || url.getPath().endsWith("/") ? url.getPath() + "index.html" : url.getPath();
        return new File(root, url.getHost() + path + (url.getQuery() == null ? "" : "?" + url.getQuery()));
    }

    static String contentType(String name) {
        if (name.contains(".xml")) return "text/xml; charset=UTF-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        return "text/html; charset=UTF-8";
    }

    private static final class FileConnection extends HttpURLConnection {
        private byte[] body;
        private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

        FileConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) return;
            File file = fileFor(url);
            if (file.isFile()) {
                responseCode = HTTP_OK;
                responseMessage = "OK";
                body = Files.readAllBytes(file.toPath());
                headers.put("Content-Type", Collections.singletonList(contentType(file.getName())));
            } else {
                responseCode = HTTP_NOT_FOUND;
                responseMessage = "Not Found";
                body = ("Not found: " + url).getBytes("UTF-8");
                headers.put("Content-Type", Collections.singletonList("text/plain; charset=UTF-8"));
            }
            headers.put("Content-Length", Collections.singletonList(String.valueOf(body.length)));
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public String getResponseMessage() throws IOException {
            connect();
            return responseMessage;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (responseCode != HTTP_OK) throw new FileNotFoundException(url.toString());
            return new ByteArrayInputStream(body);
        }

        @Override
        public InputStream getErrorStream() {
            return connected && responseCode != HTTP_OK ? new ByteArrayInputStream(body) : null;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            try {
                connect();
            } catch (IOException e) {
                return Collections.emptyMap();
            }
            return headers;
        }

        @Override
        public String getHeaderField(String name) {
            for (Map.Entry<String, List<String>> header : getHeaderFields().entrySet()) {
                if (header.getKey().equalsIgnoreCase(name)) return header.getValue().get(0);
            }
            return null;
        }

        @Override
        public String getHeaderFieldKey(int n) {
            List<String> keys = Arrays.asList(getHeaderFields().keySet().toArray(new String[0]));
            return n < keys.size() ? keys.get(n) : null;
        }

        @Override
        public String getHeaderField(int n) {
            String key = getHeaderFieldKey(n);
            return key == null ? null : getHeaderField(key);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
