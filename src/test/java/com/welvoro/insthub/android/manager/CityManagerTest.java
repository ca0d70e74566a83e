package com.welvoro.insthub.android.manager;

import android.content.Context;

import com.welvoro.insthub.android.AppTest;
import com.welvoro.insthub.android.cache.Cache;
import com.welvoro.insthub.android.dao.LocalDistrictDBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * At app start CityManager copies assets/city.db and builds the A-Z city index in Cache on a background thread.
 */
public class CityManagerTest extends AppTest {

    @Test
    public void startupBuildsTheCityIndexFromCityDb() throws Exception {
        // Polls for up to 200 × 50 ms = 10 s, because the index is built on a background thread.
        // It waits until there are sections and every section has a position.
        for (int i = 0; i < 200 && (Cache.mSections.isEmpty() || Cache.mPositions.size() < Cache.mSections.size()); i++) {
            Thread.sleep(50);
        }
        // city.db: 北京, 上海, 广州, 深圳, 杭州
        assertEquals(Arrays.asList("b", "g", "h", "s"), Cache.mSections);
        assertEquals("110100", Cache.mMap.get("b").get(0).getAreaId());
        assertEquals(2, Cache.mMap.get("s").size());
        // "s" maps to 3, its index in mSections, though it holds two cities. mPositions likewise
        // has one entry per section, 0 to 3.
        assertEquals(Integer.valueOf(3), Cache.mIndexer.get("s"));
        assertEquals(Arrays.asList(0, 1, 2, 3), Cache.mPositions);
    }

    /** A located city name finds its district in city.db, with or without its 市 suffix. */
    @Test
    public void cityNameFindsItsDistrict() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File copy = new File(app.getCacheDir(), "city.db");
        // Files.copy throws if city.db already exists in the cache dir.
        Files.copy(app.getAssets().open("city.db"), copy.toPath());
        LocalDistrictDBHelper db = new LocalDistrictDBHelper(app, copy.getPath());
        // The name matches without 市 here and with it on the next line.
        assertEquals("310100", db.getCity("上海").getAreaId());
        assertEquals("110100", db.getCity("北京市").getAreaId());
        // A city that city.db lacks gives null, not an exception.
        assertNull(db.getCity("南京市"));
        db.close();
    }
}
