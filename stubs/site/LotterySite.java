/*
 * Stand-in for the lottery's site, which can't be reached from here: an HTTPS server on 127.0.0.1
 * port 443 serving the made-up pages under stubs/pages by request path (404 for anything else).
 * stubs/hosts points the site's name at this machine; start() makes a certificate for that name and
 * has this JVM trust it.
 */
package site;

import com.prirorio.lottery_scraper.LotteryScraper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class LotterySite {

    private static final Path PAGES = Paths.get("stubs", "pages");
    private static final String PASSWORD = "stand-in";

    private LotterySite() {
    }

    public static HttpsServer start() throws Exception {
        String host = URI.create(LotteryScraper.FULL_URL).getHost();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        trust(host, certificate);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext()));
        server.createContext("/", exchange -> {
            Path page = PAGES.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(page)) {
                byte[] body = Files.readAllBytes(page);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static void trust(String host, HeldCertificate certificate) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry(host, certificate.certificate());
        File trustStore = File.createTempFile("lottery-site", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
