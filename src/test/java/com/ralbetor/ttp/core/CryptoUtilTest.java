package com.ralbetor.ttp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URLDecoder;

import org.junit.Test;

public class CryptoUtilTest
{
    @Test
    public void roundTripAndUrlSafeText() throws Exception
    {
        String plain = "UserID=kim&UserPW=p+w/1=&CardNo=1234";
        String sent = CryptoUtil.encrypt("CHANGE_ME_KEY_16", plain);
        // the cipher text goes raw into a query string: no '+', '/' or '=' left unescaped
        assertFalse(sent.matches(".*[+/=].*"));
        assertEquals(plain, CryptoUtil.decrypt("CHANGE_ME_KEY_16", sent));
        // a server that URL-decodes the query gets raw Base64 and still decrypts it
        assertEquals(plain, CryptoUtil.decrypt("CHANGE_ME_KEY_16", URLDecoder.decode(sent, "UTF-8")));
        // keys shorter than 16 characters are zero-padded
        assertEquals(plain, CryptoUtil.decrypt("YOUR_APP_KEY", CryptoUtil.encrypt("YOUR_APP_KEY", plain)));
    }

    @Test(expected = IllegalStateException.class)
    public void wrongKeyThrowsUnchecked()
    {
        CryptoUtil.decrypt("YOUR_SECRET_KEY_", CryptoUtil.encrypt("CHANGE_ME_KEY_16", "AppKey"));
    }
}
