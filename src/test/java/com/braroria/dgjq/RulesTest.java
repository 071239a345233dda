/*
 * Checks the helpers the other tests build on: compression round trip, JSON parsed into nested
 * maps and lists, the password encoding, and the saved-account store. The account test shares one
 * store instance from the hosted app, and its checks follow the order of its saves, updates and
 * deletes.
 */
package com.braroria.dgjq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lb.sdk.utils.EncryptUtil;
import com.lb.sdk.utils.JsonUtil;
import com.privoto.sdk.bean.UserInfo;
import com.privoto.sdk.db.impl.UserLoginInfodao;
import com.privoto.sdk.util.sign.AuthCode;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import sdkserver.Host;

/** The rules the jobs rest on: the wire format, the password encoding, the saved accounts. */
public class RulesTest extends HostedTest {
    @Test
    public void compressedTextComesBackWhole() {
        String text = "{\"msg\":\"用户名或密码错误\",\"code\":1002}";
        assertEquals(text, EncryptUtil.decompress(EncryptUtil.compress(text)));
        // Input that was never compressed gives null rather than an exception, so callers must
        // handle null.
        assertNull(EncryptUtil.decompress("not compressed"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonBecomesNestedMapsAndLists() {
        Map<String, Object> map = JsonUtil.jsonToMap("{\"code\":200,\"data\":[{\"id\":7,\"u\":{\"n\":\"a\"}}]}");
        List<Object> data = (List<Object>) map.get("data");
        Map<String, Object> first = (Map<String, Object>) data.get(0);
        // The parser gives back whole numbers as Integer, so comparing with the int 7 autoboxes
        // and matches; a Long or Double here would fail.
        assertEquals(7, first.get("id"));
        assertEquals("a", ((Map<String, Object>) first.get("u")).get("n"));
        // Empty input gives an empty map, not null.
        assertTrue(JsonUtil.jsonToMap("").isEmpty());
    }

    /** LoginView tells an encoded password (13 characters or more) from a typed one. */
    @Test
    public void passwordEncodingIsStableAndLong() {
        assertEquals(AuthCode.authCode("secret1"), AuthCode.authCode("secret1"));
        assertNotEquals(AuthCode.authCode("secret1"), AuthCode.authCode("secret2"));
        // Even a one-character password encodes to at least 13 characters.
        assertTrue(AuthCode.authCode("a").length() >= 13);
    }

    @Test
    public void savedAccountsListTheLatestFirst() throws Exception {
        UserLoginInfodao dao = UserLoginInfodao.getInstance(Host.app());
        dao.saveUserLoginInfo("first", "p1", "1", "g");
        // The short sleeps put each write at a later moment, so the latest-first order checked
        // below has no ties.
        Thread.sleep(2);
        // The device id goes in as the int 2 with a null last field, and it is read back below as
        // the string "2".
        dao.saveUserLoginInfo("second", "p2", 2, null);
        Thread.sleep(2);
        // Updating "first" makes it the most recent entry, so it moves ahead of "second" and
        // becomes the last-used account with the new password.
        dao.updateUserLoginByName("first", "p3", "1", "g");
        List<UserInfo> users = dao.getUserLoginInfo();
        assertEquals("first", users.get(0).getUsername());
        assertEquals("p3", dao.getUserInfoLast().getPassword());
        assertEquals("2", users.get(1).getLoginImeiId());
        dao.deleteUserLoginByName("first");
        // Once "first" is deleted, "second" is the latest account left.
        assertEquals("second", dao.getUserInfoLast().getUsername());
        assertTrue(dao.findUserLoginInfoByName("second"));
    }
}
