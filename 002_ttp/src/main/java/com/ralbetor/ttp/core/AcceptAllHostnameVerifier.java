package com.ralbetor.ttp.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier
{
    @Override
    public final boolean verify(String s, SSLSession sslsession)
    {
        return true;
    }
}
