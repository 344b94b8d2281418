/*
 * Robolectric tests of the blend list screen. They check its header and footer, which blends
 * appear for a type and oil, how each row lays out its note lists, and how tapping a heart saves a
 * favourite to the database, moves it to the front and changes the favourite count on the start
 * screen. The helpers open the screen with the start screen's intent and read blend names, row
 * texts and the heart image.
 */
package com.rentatix.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.blender.dao.DBHelper;
import com.rentatix.blender.entities.Blend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NextActivityTest {

    /** Opens the list as the start screen does, for the type and oil at those spinner positions. */
    static NextActivity openList(int typePosition, int oilPosition) {
        Intent intent = StartupActivityTest.pick(typePosition, oilPosition);
        return Robolectric.buildActivity(NextActivity.class, intent).setup().get();
    }

    static List<String> names(NextActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.blendList)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are Blend objects, so the names come from the data rather than
            // from the row views.
            names.add(((Blend) adapter.getItem(i)).getName());
        }
        return names;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int heart(View row) {
        ImageView fav = row.findViewById(R.id.fav);
        // Robolectric's bitmap shadow records the drawable resource the bitmap was made from,
        // which tells heart_s from heart_s_bw.
        return shadowOf(((BitmapDrawable) fav.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void listsTheTypesBlendsHoldingTheOil() {
        NextActivity activity = openList(6, 5);
        assertEquals("Lavender Relax Blends", text(activity.getWindow().getDecorView(), R.id.header));
        assertEquals(activity.getString(R.string.footer), text(activity.getWindow().getDecorView(), R.id.footer));
        // Opening the screen writes at least one log line under the InterstitialAd tag.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").size() > 0);
        assertEquals(Arrays.asList("Calm Waters", "Deep Calm", "Quiet Mind", "Soft Petals"), names(activity));

        ListView list = activity.findViewById(R.id.blendList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Calm Waters", text(row, R.id.name));
        assertEquals("Type: Relax", text(row, R.id.type));
        // A blend that is not a favourite shows heart_s_bw; after it is added below, the row shows
        // heart_s.
        assertEquals(R.drawable.heart_s_bw, heart(row));
        assertEquals("Top notes", text(row, R.id.topNotesText));
        assertEquals("Middle notes", text(row, R.id.middleNotesText));
        assertEquals("Base notes", text(row, R.id.baseNotesText));
        assertEquals("", text(row, R.id.otherNotesText));
        // A blend with no other notes gets an empty label and a zero height, collapsing that part
        // of the row.
        assertEquals(0, row.findViewById(R.id.otherNotesText).getLayoutParams().height);

        ListView top = row.findViewById(R.id.topNotes);
        View orange = top.getAdapter().getView(0, null, top);
        assertEquals("Orange", text(orange, R.id.oil));
        // An oil's name is drawn in that oil's own colour, parsed from its hex string.
        assertEquals(Color.parseColor("#EF6C00"), ((TextView) orange.findViewById(R.id.oil)).getCurrentTextColor());
        assertEquals("", text(orange, R.id.drops));
        assertEquals(95, top.getLayoutParams().height);

        ListView middle = list.getAdapter().getView(1, null, list).findViewById(R.id.middleNotes);
        View lavender = middle.getAdapter().getView(0, null, middle);
        // In the next blend the drop count is filled in and coloured like the oil.
        assertEquals("6  x", text(lavender, R.id.drops));
        assertEquals(Color.parseColor("#7E57C2"), ((TextView) lavender.findViewById(R.id.drops)).getCurrentTextColor());
    }

    @Test
    public void heartKeepsTheBlendAsAFavourite() {
        NextActivity activity = openList(6, 5);
        ListView list = activity.findViewById(R.id.blendList);
        // Scrolling makes the third blend the first child; idling lets the list lay out before
        // getChildAt reads it.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("Quiet Mind", text(row, R.id.name));
        row.findViewById(R.id.fav).performClick();
        // Idling runs the snackbar and the refreshed list before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Quiet Mind added to favourites",
                text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(R.drawable.heart_s, heart(list.getChildAt(0)));
        DBHelper db = new DBHelper(activity);
        for (Blend blend : db.getAllBlends()) {
            // The blend name is the failure message, so a failure names the blend; only Quiet Mind
            // may have a fav of 1.
            assertEquals(blend.getName(), "Quiet Mind".equals(blend.getName()) ? 1 : 0, blend.getFav());
        }
        db.close();

        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The start screen's fourth type entry counts the saved favourites.
        assertEquals("Favorite   (1)", StartupActivityTest.items(start.findViewById(R.id.blendTypeSpinner)).get(3));
        // The favourite now leads its type's list, and it is the only blend under type position 3.
        assertEquals(Arrays.asList("Quiet Mind", "Calm Waters", "Deep Calm", "Soft Petals"), names(openList(6, 5)));
        assertEquals(Arrays.asList("Quiet Mind"), names(openList(3, 1)));

        // A second tap removes the favourite, which restores heart_s_bw and empties the favourites
        // list.
        list.getChildAt(0).findViewById(R.id.fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.heart_s_bw, heart(list.getChildAt(0)));
        assertEquals(new ArrayList<String>(), names(openList(3, 1)));
    }
}
