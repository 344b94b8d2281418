/*
 * Robolectric tests of DBHelper's blend and oil storage; the first check shows that a new helper
 * starts with 13 seeded blends. read() finds one blend by scanning getAllBlends. oils() turns
 * ingredient lists into "drops name" strings, so the order, drop counts and names of ingredients
 * can be compared in one assertion. The helper is closed after every test.
 */
package com.rentatix.blender.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rentatix.blender.entities.Blend;
import com.rentatix.blender.entities.Oil;
import com.rentatix.blender.entities.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own helper.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        // Closing the helper after each test keeps its open database from carrying over into the
        // next one.
        db.close();
    }

    /**
     * A linear scan through every blend; if no blend has the id, it throws an AssertionError,
     * which fails the test with the missing id.
     */
    private Blend read(long id) {
        for (Blend blend : db.getAllBlends()) {
            if (blend.getId() == id) {
                return blend;
            }
        }
        throw new AssertionError("No blend " + id);
    }

    private static List<String> oils(List<Pair> pairs) {
        List<String> oils = new ArrayList<>();
        for (Pair pair : pairs) {
            oils.add(pair.getDrops() + " " + pair.getOil().getName());
        }
        return oils;
    }

    @Test
    public void addsABlendAndReadsItBackInNoteGroups() {
        assertEquals(13, db.getAllBlends().size());
        // Myrrh is stored first with a colour and the category "Resin"; the colour read back below
        // shows an ingredient picks up the stored oil's data by name.
        db.createOil(new Oil("Myrrh", "#5D4037", "Resin", "Resinous"), null);
        Blend blend = new Blend("Test Mix", "Relax", Arrays.asList(new Pair(1, new Oil("Orange", null, null, null)),
                new Pair(3, new Oil("Lavender", null, null, null)), new Pair(2, new Oil("Cedarwood", null, null, null)),
                new Pair(4, new Oil("Myrrh", null, null, null))));
        blend.setFav(1);

        // createBlend returns the new row's id, which read() uses to load the blend back.
        Blend read = read(db.createBlend(blend));
        assertEquals("Test Mix", read.getName());
        assertEquals("Relax", read.getType());
        assertEquals(1, read.getFav());
        assertEquals(Arrays.asList("1 Orange", "3 Lavender", "2 Cedarwood", "4 Myrrh"), oils(read.getIngredients()));
        assertEquals("#5D4037", read.getIngredients().get(3).getOil().getColor());
        assertEquals(Arrays.asList("1 Orange"), oils(read.getTopNotes()));
        assertEquals(Arrays.asList("3 Lavender"), oils(read.getMiddleNotes()));
        assertEquals(Arrays.asList("2 Cedarwood"), oils(read.getBaseNotes()));
        assertEquals(Arrays.asList("4 Myrrh"), oils(read.getOtherNotes()));
        assertEquals(14, db.getAllBlends().size());
    }

    @Test
    public void updatesAFavouriteByIdAndMapsOilColours() {
        // Id 5 exists in the seed data; the update returns 1 affected row, and neighbouring id 4
        // stays at 0.
        Blend blend = read(5);
        blend.setFav(1);
        assertEquals(1, db.updateBlendFav(blend));
        assertEquals(1, read(5).getFav());
        assertEquals(0, read(4).getFav());
        blend.setId(99);
        // With id 99 nothing matches, so 0 rows change.
        assertEquals(0, db.updateBlendFav(blend));

        // 20 oils, the same count the assets give in UtilsTest.
        assertEquals(20, db.getOilsNameColorMap().size());
        assertEquals("#0277BD", db.getOilsNameColorMap().get("Tea Tree"));
    }

    @Test
    public void closesEachCursorItReads() {
        // Opening the database first means anything left open during creation and seeding is
        // cleared by the reset, so only the two reads below are checked.
        db.getReadableDatabase();
        ShadowCloseGuard.reset();
        db.getAllBlends();
        db.getOilsNameColorMap();
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }
}
