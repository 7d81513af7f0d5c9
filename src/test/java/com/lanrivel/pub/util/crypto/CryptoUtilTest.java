package com.lanrivel.pub.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenralor.stay.util.DbCursorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void dbValueRoundTripsWithSameSecretOnly() {
        String stored = DbCursorUtil.encryptAes("亡羊补牢", "secret");

        assertEquals("亡羊补牢", DbCursorUtil.decryptDes(stored, "secret"));
        assertNull(DbCursorUtil.decryptDes(stored, "other"));
    }

    /** Ciphertexts made with openssl as the data files and the server make them. */
    @Test
    public void readsOpensslCiphertexts() {
        String key = KeyUtil.getKey("user-1");

        assertEquals("d6d7705392bc7af633328bea8c4c6904", key);
        assertEquals("{\"name\":\"成语\"}", CryptoUtil.decrypt("t036h8jqe8J6Win9FGbxCkaHuTnJT60hIz+Ftg+lBzk=", key));
        assertEquals("守株待兔", DesUtil.decrypt("iJXLBF5pcXVhgNUzOfdgpA==", key));
    }
}
