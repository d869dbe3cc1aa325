// Part of the stand-in game server: routes requests for the servers' host names to the stand-in
// on 127.0.0.1, JVM-wide, so that the code keeps its own URLs and no run reaches another address.
// Its state lives in System properties so that every class loader (Robolectric's sandboxes) sees it.
package stubs;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class UrlRouter {
    static final String ROUTE = "stubs.urlrouter.route.", INSTALLED = "stubs.urlrouter.installed";

    public static void route(String host, int port) {
        installOnce();
        System.setProperty(ROUTE + host, "http://127.0.0.1:" + port);
    }

    private static void installOnce() {
        synchronized (URL.class) {
            if (System.getProperty(INSTALLED) != null) {
                return;
            }
            URL http, https;
            try {
                http = new URL("http://localhost/");
                https = new URL("https://localhost/");
            } catch (MalformedURLException e) {
                throw new AssertionError(e);
            }
            URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new Routing(http, http)
                    : "https".equals(p) ? new Routing(https, http) : null);
            System.setProperty(INSTALLED, "yes");
        }
    }

    static final class Routing extends URLStreamHandler {
        final URL dflt, plainHttp;

        Routing(URL dflt, URL plainHttp) {
            this.dflt = dflt;
            this.plainHttp = plainHttp;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            String to = System.getProperty(ROUTE + u.getHost());
            URL real = to != null ? new URL(plainHttp, to + u.getFile()) : new URL(dflt, u.toExternalForm());
            return p == null ? real.openConnection() : real.openConnection(p);
        }

        @Override
        protected int getDefaultPort() {
            return dflt.getDefaultPort();
        }
    }
}
