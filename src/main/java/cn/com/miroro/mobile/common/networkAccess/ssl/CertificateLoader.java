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
        KeyStore localKeyStore = null;

        try {
            localKeyStore = KeyStore.getInstance("bks");
            InputStream localInputStream1 = context.getResources().getAssets().open("cer/0.cer");
            InputStream localInputStream2 = context.getResources().getAssets().open("cer/1.cer");
            InputStream localInputStream3 = context.getResources().getAssets().open("cer/2.cer");



            CertificateFactory localCertificateFactory = CertificateFactory.getInstance("X.509");
            Certificate localCertificate1 = localCertificateFactory.generateCertificate(localInputStream1);
            Certificate localCertificate2 = localCertificateFactory.generateCertificate(localInputStream2);
            Certificate localCertificate3 = localCertificateFactory.generateCertificate(localInputStream3);
            localKeyStore.load(null, null);
            localKeyStore.setCertificateEntry("cer0", localCertificate1);
            localKeyStore.setCertificateEntry("cer1", localCertificate2);
            localKeyStore.setCertificateEntry("cer2", localCertificate3);
        } catch (KeyStoreException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (CertificateException e) {
            Logger.logException(e);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        }
        return localKeyStore ;
    }

}
