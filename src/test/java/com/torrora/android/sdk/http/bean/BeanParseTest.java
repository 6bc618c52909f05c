package com.torrora.android.sdk.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.torrora.android.sdk.innerbean.LastLoginInfo;
import java.util.Arrays;
import org.junit.Test;

public class BeanParseTest {
    private final Gson gson = new Gson();

    @Test
    public void loginReplyParsesFlagsAndBinds() {
        // Flags come as "true", "1", "0", 0, null and true; each getter must read all these forms.
        String json = "{\"authToken\":\"t1\",\"checkRealName\":\"true\",\"userData\":{\"uid\":\"42\",\"username\":\"a@b.c\","
                + "\"isGuest\":\"1\",\"isNewUser\":0,\"isTrash\":null,\"prereg\":true,\"needActive\":\"0\","
                + "\"bindInfo\":{\"bindEmail\":{\"bid\":13,\"buid\":\"a@b.c\",\"isBind\":1,\"otherAccountName\":\"a@b.c\"}}}}";
        LoginData data = gson.fromJson(json, LoginData.class);
        assertEquals("t1", data.getAuthToken());
        assertTrue(data.getCheckRealName());
        assertTrue(data.getUserData().isGuest());
        assertFalse(data.getUserData().isNewUser());
        assertFalse(data.getUserData().isTrash());
        assertTrue(data.getUserData().isPreRegister());
        assertFalse(data.getUserData().getNeedActive());
        assertTrue(data.getUserData().getBindInfo().getBindEmail().isBind());
        assertEquals(Integer.valueOf(13), data.getUserData().getBindInfo().getBindEmail().getBid());
    }

    @Test
    public void numberedFlagsAndLongsReadTheirOwnTrueValue() {
        // 2 reads true for useServiceCenter but false for showShare: each flag has its own true
        // value.
        ProductConfig config = gson.fromJson("{\"useServiceCenter\":2,\"isShowFloat\":\"0\",\"showShare\":2}", ProductConfig.class);
        assertTrue(config.getUseServiceCenter());
        assertTrue(config.isShowFloat());
        assertFalse(config.getShowShare());
        // String versionNo "12" gives 12L; empty updateTime gives 0 rather than failing.
        Version version = gson.fromJson("{\"versionNo\":\"12\",\"updateTime\":\"\",\"isMust\":1}", Version.class);
        assertEquals(12L, version.getVersionCode());
        assertEquals(Long.valueOf(0), version.getUpdateTime());
        assertTrue(version.isForceUpdate());
    }

    @Test
    public void lastLoginHistoryRoundTripsAndReadsOldCommaList() {
        LastLoginInfo info = new LastLoginInfo();
        info.getHistoryAccount().addAll(Arrays.asList("a@b.c", "d@e.f"));
        // toString must write JSON that Gson reads back into the same list.
        LastLoginInfo back = gson.fromJson(info.toString(), LastLoginInfo.class);
        assertEquals(Arrays.asList("a@b.c", "d@e.f"), back.getHistoryAccount());
        // Older form: one comma-separated string, split and trimmed on read.
        LastLoginInfo old = gson.fromJson("{\"HistoryAccount\":\"x@y.z, q@r.s\"}", LastLoginInfo.class);
        assertEquals(Arrays.asList("x@y.z", "q@r.s"), old.getHistoryAccount());
    }
}
