/*
 * Checks Utils in two ways: loading blends, oils and colours from the bundled assets, and the list
 * helpers run on four hand-built blends. blend() turns alternating drop counts and oil names into
 * Pairs whose Oil carries only a name. The fixed list has two deliberate edge cases: Zest lists
 * Lemon twice, and Any has no type but is a favourite. JUnit makes a new instance for each test,
 * so removing an item in one test leaves the list whole for the others.
 */
package com.rentatix.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.AssetManager;

import com.rentatix.blender.entities.Blend;
import com.rentatix.blender.entities.Oil;
import com.rentatix.blender.entities.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    /**
     * Arguments must alternate Integer then String; an odd count throws
     * ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException. For example, 2,
     * "Lemon", 1, "Lemon" gives two Lemon pairs.
     */
    static Blend blend(String name, String type, int fav, Object... dropsAndOils) {
        List<Pair> pairs = new ArrayList<>();
        for (int i = 0; i < dropsAndOils.length; i += 2) {
            pairs.add(new Pair((Integer) dropsAndOils[i], new Oil((String) dropsAndOils[i + 1], null, null, null)));
        }
        Blend blend = new Blend(name, type, pairs);
        blend.setFav(fav);
        return blend;
    }

    static List<String> names(List<Blend> blends) {
        List<String> names = new ArrayList<>();
        for (Blend b : blends) {
            names.add(b.getName());
        }
        return names;
    }

    /**
     * Wrapped in a mutable ArrayList because the label test removes an element, which
     * Arrays.asList alone would not allow.
     */
    private final List<Blend> blends = new ArrayList<>(Arrays.asList(
            blend("Zest", "Energy", 0, 2, "Lemon", 1, "Lemon"),
            blend("Calm", "Relax", 0, 3, "Lavender"),
            blend("Sleep", "Relax", 1, 2, "Lavender", 2, "Cedarwood"),
            blend("Any", null, 1, 1, "Orange")));

    @Test
    public void loadsBlendsAndOilsFromTheAssets() {
        // Order follows the asset file: Calm Waters is first, Winter Shield is 13th, and the
        // second blend's third ingredient is 7 drops of Orange.
        List<Blend> fromXml = Utils.getAllBlendFromXML(assets);
        assertEquals(13, fromXml.size());
        assertEquals("Calm Waters", fromXml.get(0).getName());
        assertEquals("Winter Shield", fromXml.get(12).getName());
        Blend citrus = fromXml.get(1);
        assertEquals("Energy", citrus.getType());
        assertEquals(7, citrus.getIngredients().get(2).getDrops());
        assertEquals("Orange", citrus.getIngredients().get(2).getOil().getName());
        assertEquals(20, Utils.getOils(assets).size());
        assertEquals("#0277BD", Utils.getColorMapFromXML(assets).get("Tea Tree"));
    }

    @Test
    public void filtersByTypeFavouriteAndOil() {
        // assertSame proves "All" hands back the very same list rather than a copy, so changes to
        // the result reach the input.
        assertSame(blends, Utils.filterByType("All", blends));
        // Favorites keep input order and include Any, since only the fav flag counts.
        assertEquals(Arrays.asList("Sleep", "Any"), names(Utils.filterByType("Favorite", blends)));
        // a blend without a type matches every type
        assertEquals(Arrays.asList("Calm", "Sleep", "Any"), names(Utils.filterByType("Relax", blends)));
        assertSame(blends, Utils.filterByOil("All", blends));
        // Zest appears once even though it lists Lemon twice.
        assertEquals(Arrays.asList("Zest"), names(Utils.filterByOil("Lemon", blends)));
        // The combined filter returns matches in reverse input order, unlike filterByType above.
        assertEquals(Arrays.asList("Any", "Sleep", "Calm"),
                names(Utils.filterByTypeAndOil("Relax", "All", blends)));
        assertEquals(Arrays.asList("Sleep", "Calm"), names(Utils.filterByTypeAndOil("All", "Lavender", blends)));
    }

    @Test
    public void labelsCountBlendsPerTypeAndEntriesPerOil() {
        // Drops Any, the blend without a type. In the labels, All(3) is the total, Favorite(1) is
        // Sleep alone and Relax(2) covers Calm and Sleep.
        blends.remove(3);
        assertEquals(Arrays.asList("All   (3)", "Energy   (1)", "Favorite   (1)", "Relax   (2)"),
                Utils.mapToListBlends(blends));
        // Oil counts tally ingredient entries, not blends: Lemon gets 2 from Zest's two entries,
        // and Lavender gets 2 from Calm and Sleep.
        assertEquals(Arrays.asList("Cedarwood   (1)", "Lavender   (2)", "Lemon   (2)"), Utils.mapToListOils(blends));
        // Types come back sorted and distinct with "All" included, but without "Favorite";
        // ingredients come back sorted and distinct.
        assertEquals(Arrays.asList("All", "Energy", "Relax"), new ArrayList<>(Utils.getTypes(blends)));
        assertEquals(Arrays.asList("Cedarwood", "Lavender", "Lemon"), new ArrayList<>(Utils.getIngredients(blends)));
    }

    @Test
    public void fillsNoteGroupsFromOilCategories() {
        // Each oil's category from the assets decides its group: Orange goes to top, Lavender to
        // middle, Cedarwood to base and Myrrh to other.
        Blend b = blend("Mix", "Relax", 0, 1, "Orange", 3, "Lavender", 2, "Cedarwood", 1, "Myrrh");
        Utils.fillBlendNotes(Arrays.asList(b), assets);
        assertEquals("Orange", b.getTopNotes().get(0).getOil().getName());
        assertEquals("Lavender", b.getMiddleNotes().get(0).getOil().getName());
        assertEquals("Cedarwood", b.getBaseNotes().get(0).getOil().getName());
        assertEquals("Myrrh", b.getOtherNotes().get(0).getOil().getName());
        // A total of three across top, middle and base shows each oil lands in a single group and
        // Myrrh lands in none of them.
        assertEquals(3, b.getTopNotes().size() + b.getMiddleNotes().size() + b.getBaseNotes().size());
    }
}
