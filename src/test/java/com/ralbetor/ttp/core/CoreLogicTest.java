/*
 * Checks CoreLogic's preference handling under Robolectric. registered() first stores a comm key
 * encrypted with the fixed key, as registration would. One test checks that AppKey is stored
 * encrypted with that comm key, reads back plain through the getters, and yields an app key token
 * under the fixed key. The other walks phone auth from init through expiry to reset.
 */
package com.ralbetor.ttp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreLogicTest
{
    private static final String COMM_KEY = "K7f3a9c21d04e5b6";

    private CoreLogic registered()
    {
        // Each test builds its own CoreLogic on the Robolectric application, which Robolectric
        // recreates for every test.
        CoreLogic logic = new CoreLogic(RuntimeEnvironment.getApplication());
        // as registerUser stores the server's comm key: encrypted with the fixed key
        logic.savePref("CommKey", CryptoUtil.encrypt("CHANGE_ME_KEY_16", COMM_KEY));
        return logic;
    }

    @Test
    public void appKeyIsStoredEncryptedWithTheCommKeyAndReadBackPlain()
    {
        CoreLogic logic = registered();
        assertEquals(COMM_KEY, logic.getCommKey());

        logic.saveEncryptedPref("AppKey", "APP-0001");
        String stored = logic.getPref("AppKey");
        // The stored text differs from the plain text, which proves saveEncryptedPref encrypts;
        // the next line proves it used the comm key.
        assertNotEquals("APP-0001", stored);
        assertEquals("APP-0001", CryptoUtil.decrypt(COMM_KEY, stored));

        assertEquals("APP-0001", logic.getEncryptedPref("AppKey"));
        assertEquals("APP-0001", logic.getSecurePref("AppKey"));
        assertTrue(logic.hasAppKey());
        // the A token every request sends is the plain app key under the fixed key
        assertEquals("APP-0001", CryptoUtil.decrypt("CHANGE_ME_KEY_16", logic.getAppKey()));
    }

    @Test
    public void phoneAuthExpiresAfterThreeMinutesAndResets()
    {
        CoreLogic logic = registered();
        // Before initPhoneAuth, auth is neither saved nor expired.
        assertFalse(logic.isAuthSaved());
        assertFalse(logic.isAuthExpired());

        logic.initPhoneAuth();
        logic.savePref("ServerInfo", "SRV-1");
        // After initPhoneAuth and a ServerInfo value, auth counts as saved and is still fresh.
        assertTrue(logic.isAuthSaved());
        assertFalse(logic.isAuthExpired());

        // The auth time is moved back 4 × 60 × 1000 = 240000 ms, which is past the three-minute
        // limit of 180000 ms.
        logic.savePref("PhoneAuthTime", Long.toString(System.currentTimeMillis() - 4 * 60 * 1000));
        assertTrue(logic.isAuthExpired());

        logic.resetPhoneAuth();
        assertFalse(logic.isAuthSaved());
    }
}
