/*
 * Derives a key text from the app's own signing certificate. It takes the SHA-256 digest of the
 * first signer's X.509 encoding and writes it as upper-case hex pairs joined by colons. The
 * context comes from LocalContext. Any failure is logged and rethrown as RuntimeException, so
 * callers get either a full fingerprint or an exception.
 */
package com.evtelin.connect.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.evtelin.connect.cache.LocalContext;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * @description: secret util
 */
public class GenerateSecretUtil {

    public static String getSecurityKey() {
        Context context = LocalContext.get();
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();

            Signature[] signatures = null;

            // Above API level P, signing info is read with GET_SIGNING_CERTIFICATES, and the
            // certificate history is used when the current signers are null. Older levels, or a
            // still-null result, read the GET_SIGNATURES field instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;

                // 获取应用签名
                signatures = signingInfo.getApkContentsSigners();

                // 如果没有签名，可能是签名已更新（轮换签名）
                if (signatures == null) {
                    signatures = signingInfo.getSigningCertificateHistory(); // 获取历史签名
                }
            }

            if (signatures == null) {
                signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }

            // Only the first signature is used. An empty array fails here and ends in the
            // RuntimeException below.
            byte[] bytes = signatures[0].toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
            byte[] publicKey = MessageDigest.getInstance("SHA256").digest(x509Certificate.getEncoded());
            byteArrayInputStream.close();
            StringBuilder sb = new StringBuilder(publicKey.length * 2);
            for (int i = 0; i < publicKey.length; i++) {
                // toHexString sign-extends bytes, so -1 gives ffffffff and is cut to its last two
                // digits, ff, while 10 gives a and is padded to 0a. A 32-byte digest therefore
                // becomes 32 pairs with 31 colons, 95 characters.
                String appendHex = Integer.toHexString(publicKey[i]);
                int len = appendHex.length();

                if (len == 1) {
                    appendHex = appends(new StringBuilder(), appendHex);
                } else if (len > 2) {
                    appendHex = appendHex.substring(len - 2, len);
                }
                sb.append(appendHex.toUpperCase());
                if (i < publicKey.length - 1) {
                    sb.append(':');
                }
            }
            return sb.toString();
        } catch (Throwable t) {
            ConnectLogUtil.output(t, "dynamic acquisition app security key abnormal");
            throw new RuntimeException(t);
        }
    }

    private static String appends(StringBuilder sb, String appendHex) {
        sb.append("0");
        sb.append(appendHex);
        return sb.toString();
    }

}
