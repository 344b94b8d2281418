/*
 * Robolectric tests that drive the start screen as a user would: they build the activity, read
 * each spinner's labels through its adapter and change a selection. After each change they idle
 * the main looper so the selection listeners run, then press the button and inspect the Intent it
 * started. The test checks three things. A chosen type narrows the oil list and resets the oil
 * choice to position 0. Position 0 makes the button spin the wheel. Any real oil makes it show
 * blends.
 */
package com.rentatix.blender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /**
     * Turns each adapter entry into its toString label so whole lists can be compared with plain
     * strings; an empty adapter gives an empty list.
     */
    static List<String> items(Spinner spinner) {
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /** Picks a type and an oil on the start screen, presses its button and returns what it starts. */
    static Intent pick(int typePosition, int oilPosition) {
        // setup() runs the activity through its start-up lifecycle, so both spinners are already
        // filled when the selections below are made.
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ((Spinner) start.findViewById(R.id.blendTypeSpinner)).setSelection(typePosition);
        // The type listener runs only once the looper idles; without this the oil spinner would
        // still hold the full list when oilPosition is applied.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) start.findViewById(R.id.oils)).setSelection(oilPosition);
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.nextBtn).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void picksTypeAndOilThenOpensTheNextScreen() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.blendTypeSpinner);
        Spinner oils = activity.findViewById(R.id.oils);
        Button button = activity.findViewById(R.id.nextBtn);

        // Each label is the type name, three spaces and a count in parentheses; the six real types
        // add up to 13 (2+3+0+2+2+4), the same as All, and no blend starts as a favourite.
        assertEquals(Arrays.asList("All   (13)", "Breathe   (2)", "Energy   (3)", "Favorite   (0)",
                "Focus   (2)", "Immune   (2)", "Relax   (4)"), items(types));
        List<String> allOils = items(oils);
        // 22 entries are the two fixed entries plus the 20 oils that UtilsTest reads from the
        // assets.
        assertEquals(22, allOils.size());
        assertEquals(Arrays.asList("Spin for a random oil", "All", "Basil   (1)"), allOils.subList(0, 3));
        // Index 15 minus the two fixed entries is the 14th oil in the sorted list.
        assertEquals("Orange   (5)", allOils.get(15));
        assertEquals("Tea Tree   (2)", allOils.get(20));

        // Position 4 is "Focus" in the list above, so after idling only oils used by the two Focus
        // blends remain, each with its own count.
        types.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Spin for a random oil", "All", "Lemon   (1)", "Peppermint   (2)",
                "Rosemary   (2)"), items(oils));
        assertEquals(5, oils.getCount());
        // A type change puts the oil spinner back on its first entry, which is why the button
        // reads "Spin the wheel".
        assertEquals(0, oils.getSelectedItemPosition());
        assertEquals("Spin the wheel", button.getText().toString());

        // Position 3 is "Peppermint   (2)"; the extra passed on below holds the bare name without
        // the count suffix.
        oils.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Show blends", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Focus", next.getStringExtra("selectedBlendType"));
        assertEquals("Peppermint", next.getStringExtra("selectedOil"));

        // Choosing the first entry again restores the spin label and sends only the type on to the
        // wheel screen.
        oils.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spin the wheel", button.getText().toString());
        button.performClick();
        Intent wheel = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("Focus", wheel.getStringExtra("selectedBlendType"));
    }
}
