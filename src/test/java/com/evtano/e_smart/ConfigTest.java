/*
 * Checks the Config settings helpers against a fresh Realm: the getters' defaults when nothing is
 * stored, and that the first setter call stores exactly one Config while the other fields keep
 * their defaults.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtano.e_smart.RealmModels.Config;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Before
    public void initRealm() {
        // Config reads the default Realm, so Realm must be initialised before each test.
        MainActivity.initRealm(RuntimeEnvironment.getApplication());
    }

    @Test
    public void defaultsBeforeAnythingIsSet() {
        assertEquals(0.0, Config.getPowerUsed(), 0.0);
        assertTrue(Config.getAutoClose());
        assertTrue(Config.getAutoStart());
        assertTrue(Config.getWasManuallyClosed());
        assertTrue(Config.getAllowOnLock());
        assertFalse(Config.getMainCounterIsCurrent());
        assertNull(Config.getLastSOC());
    }

    @Test
    public void firstWriteCreatesTheOneConfigInsideItsOwnTransaction() {
        // Called with no transaction open, so the setter has to open and commit one itself.
        Config.setLastSOC(55.0);

        assertEquals(55.0, Config.getLastSOC(), 0.0);
        assertTrue(Config.getAutoClose());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(Config.class).count());
        realm.close();
    }
}
