/*
 * Runs an HTTPS download that trusts only the listed certificates. execute starts a background
 * thread that calls download, and posts callback's runAction only if download returns without
 * throwing. download builds a key store from the raw resources, turns it into a TLS context, and
 * streams the response into file. Every field must be set before execute.
 */
package app.verify;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.callbacks2.CallbackHandler;
import ir.welvotia.driver.controller.MyApp;

/**
 * Downloads url (an https URL) into file over a connection that trusts exactly the PEM
 * certificates in the raw resources certificates, off the main thread. On success callback's
 * runAction runs on the main thread; a failure is only logged.
 */
public final class PinnedDownloader {
    public File file;
    public Context context;
    public String url;
    public int[] certificates;
    public CallbackHandler callback;

    public final void execute() {
        new Thread(() -> {
            try {
                download();
                MyApp.mainHandler.post(callback::runAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void download() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with no stream creates an empty key store; entries cannot be added before it is
        // loaded.
        keyStore.load(null, null);
        for (int i = 0; i < certificates.length; i++) {
            try (InputStream in = context.getResources().openRawResource(certificates[i])) {
                // Each certificate gets its own alias, so a later one never replaces an earlier
                // one.
                keyStore.setCertificateEntry("pin" + i, factory.generateCertificate(in));
            }
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // No key managers are passed, so the client presents no certificate of its own.
        ssl.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies up to 8192 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }
}
