/*
 * Tests FenxiaoPreference's grade lookups against the grade map from the server seed. The map is
 * stored before each test, after the base class has cleared the caches.
 */
package com.solvelix.eshop;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FenxiaoPreferenceTest extends AppTest {
    private final Context c = MyApp.mContext;

    @Before
    public void storeGradeMap() {
        FenxiaoPreference.setGradeMap(c, state().seed.get("grades").toString());
    }

    @Test
    public void gradePowerIsAllBitsUntilTheStoredGradeMatchesThenCached() {
        // -1, all bits set, comes back while no grade id is stored. Once grade 2 is set, power 1
        // stays cached for argument 0 even after switching to 4, while arguments 4 and 9 give 5.
        assertEquals(-1, FenxiaoPreference.getGradePower(c, 0));
        FenxiaoPreference.setGradeID(c, 2);
        assertEquals(1, FenxiaoPreference.getGradePower(c, 0));
        FenxiaoPreference.setGradeID(c, 4);
        assertEquals(1, FenxiaoPreference.getGradePower(c, 0));
        assertEquals(5, FenxiaoPreference.getGradePower(c, 4));
        assertEquals(5, FenxiaoPreference.getGradePower(c, 9));
        FenxiaoPreference.setGradeID(c, 2);
        assertEquals(1, FenxiaoPreference.getGradePower(c, 2));
        assertEquals(5, FenxiaoPreference.getGradePower(c, 4));
        assertEquals(1, FenxiaoPreference.getGradePower(c, 0));
    }

    @Test
    public void gradeNamesAndIndexesFollowTheStoredMap() {
        FenxiaoPreference.setGradeID(c, 3);
        assertEquals("一级代理", FenxiaoPreference.getGradeName(c, 0));
        assertEquals("VIP", FenxiaoPreference.getGradeName(c, 2));
        // Index 9 is past the map's end, so there is no name.
        assertNull(FenxiaoPreference.getGradeName(c, 9));
        assertEquals(0, FenxiaoPreference.getGradeIndex(c, 4));
        assertEquals(2, FenxiaoPreference.getGradeIndex(c, 2));
        assertEquals(3, FenxiaoPreference.getGradeIndex(c, 1));
        // Unknown grade id 9 falls back to index 0.
        assertEquals(0, FenxiaoPreference.getGradeIndex(c, 9));
    }
}
