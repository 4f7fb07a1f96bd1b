package com.qingyuxianzhi.xianzhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSigningInfo;

import java.io.IOException;
import java.io.InputStream;

/** The host's part that a phone does for the app and Robolectric leaves out. */
public final class Host {
    private Host() {
    }

    /** The installed package is signed with the certificate of the test resource app-cert.der. */
    public static void signWithTestCertificate(Application app) throws IOException, PackageManager.NameNotFoundException {
        byte[] der;
        try (InputStream in = Host.class.getResourceAsStream("/com/evtelin/connect/app-cert.der")) {
            der = in.readAllBytes();
        }
        SigningInfo signingInfo = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[]{new Signature(der)});
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES
                | PackageManager.GET_META_DATA | PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
        info.signingInfo = signingInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The app runs in its default process (Robolectric leaves its name unset, and WorkManager
     * schedules nothing in another process), WorkManager starts from the manifest's provider, and
     * the network is up. */
    public static void startWorkManagerOnline(Application app) {
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.qingyuxianzhi.xianzhi.androidx-startup");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }
}
