/*
 * Restricts HTTPS hostname checks to a fixed list of host names. A host passes only when it equals
 * a listed entry or ends with "." plus one, and even then the platform's default verifier must
 * still accept the session's certificate for it. Any other host is logged along with the list and
 * rejected.
 */
package com.quadania.mobileappsdk.http.httpservice.https;

import com.quadania.mobileappsdk.log.GiantSDKLog;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ZTSafeHostVerifier implements HostnameVerifier {
    private String safeHosts[] = {"svc-a.example", "svc-b.example",
            "svc-c.example", "svc-d.example",
            "svc-e.example", "svc-f.example",
            "svc-g.example", "svc-h.example",
            "svc-i.example", "svc-j.example"};

    public ZTSafeHostVerifier() {
    }
    
    /**
     * The given array is stored as is; passing null makes verify reject every host.
     */
    public ZTSafeHostVerifier(String []safeHosts) {
        this.safeHosts = safeHosts;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        if (safeHosts != null) {
            for (String host : safeHosts) {
                // Accept the host itself or one of its subdomains, and require the certificate to match it
                if (hostname.equals(host) || hostname.endsWith("." + host)) {
                    // The leading dot in the suffix test means "x.svc-a.example" matches but
                    // "xsvc-a.example" does not.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                }
            }
            GiantSDKLog.getInstance().w(hostname + " not in safeHosts: " + toString() + " ");
        }
        // An unlisted host or a null list yields false.
        return false;
    }

    @Override
    public String toString() {
        return Arrays.toString(safeHosts);
    }
}
