package com.ralbetor.ttp.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier
{
    // Accepts a host only where the default check does: the certificate must name it.
    @Override
    public final boolean verify(String s, SSLSession sslsession)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
    }
}
