/*
 * Builds an in-memory KeyStore holding three X.509 certificates read from the app's assets under
 * cer/. Key store, I/O and certificate errors are logged rather than thrown, so callers must cope
 * with a store that is null or only partly filled.
 */
package cn.com.miroro.mobile.common.networkAccess.ssl;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * 证书加载器
 *
 */
public class CertificateLoader {

    /**
     * 从assets中读取证书并放入KeyStore
     */
    public static KeyStore loadCertificates(Context context){
        KeyStore keyStore = null;

        try {
            keyStore = KeyStore.getInstance("bks");
            InputStream in0 = context.getResources().getAssets().open("cer/0.cer");
            InputStream in1 = context.getResources().getAssets().open("cer/1.cer");
            InputStream in2 = context.getResources().getAssets().open("cer/2.cer");



            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate cert0 = factory.generateCertificate(in0);
            Certificate cert1 = factory.generateCertificate(in1);
            Certificate cert2 = factory.generateCertificate(in2);
            // load(null, null) initialises an empty store; setCertificateEntry on a store that was
            // never loaded throws KeyStoreException.
            keyStore.load(null, null);
            // Each call builds a fresh store, so the fixed aliases never collide with earlier
            // entries.
            keyStore.setCertificateEntry("cer0", cert0);
            keyStore.setCertificateEntry("cer1", cert1);
            keyStore.setCertificateEntry("cer2", cert2);
        } catch (KeyStoreException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (CertificateException e) {
            Logger.logException(e);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        }
        // Null when getInstance failed; a store with fewer than three entries when a later step
        // failed.
        return keyStore ;
    }

}
