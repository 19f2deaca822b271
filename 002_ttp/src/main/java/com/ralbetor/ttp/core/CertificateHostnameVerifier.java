package com.ralbetor.ttp.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class CertificateHostnameVerifier implements HostnameVerifier
{
    // Accepts a host only where the default check does: the certificate must name it.
    @Override
    public final boolean verify(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
