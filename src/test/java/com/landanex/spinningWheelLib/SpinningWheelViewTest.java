/*
 * Robolectric tests that drive SpinningWheelView inside a real activity and record each listener
 * callback as a string, so a test can check the exact order of events. A spin is run to its end by
 * advancing the main looper's clock by a minute, long enough for the spins here to stop. The tests
 * cover settling in both directions, no change events within one section or on an empty wheel, the
 * direction of a fling gesture, and the checks and drawing of every section kind.
 */
package com.landanex.spinningWheelLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.landanex.spinningWheelLib.exceptions.InvalidWheelSectionDataException;
import com.landanex.spinningWheelLib.exceptions.InvalidWheelSectionsException;
import com.landanex.spinningWheelLib.model.WheelBitmapSection;
import com.landanex.spinningWheelLib.model.WheelColorSection;
import com.landanex.spinningWheelLib.model.WheelDrawableSection;
import com.landanex.spinningWheelLib.model.WheelSection;
import com.landanex.spinningWheelLib.model.WheelTextSection;
import com.rentatix.blender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpinningWheelViewTest {

    /**
     * Cleared between the two runs of the direction test, since both use this test's instance.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The angle passed to the most recent onWheelSettled.
     */
    private double settledAngle;

    /**
     * Each call builds a fresh activity; generateWheel runs last, so the exception tests see its
     * checks thrown from this helper.
     */
    private SpinningWheelView wheel(List<WheelSection> sections) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpinningWheelView view = new SpinningWheelView(activity, null);
        activity.setContentView(view);
        view.setWheelSections(sections);
        view.setWheelEventsListener(new WheelEventsListener() {
            @Override
            public void onWheelFlung() {
                events.add("flung");
            }

            @Override
            public void onWheelStopped() {
                events.add("stopped");
            }

            @Override
            public void onWheelSettled(int sectionIndex, double boundaryAngle) {
                events.add("settled " + sectionIndex);
                settledAngle = boundaryAngle;
            }

            @Override
            public void onWheelSectionChanged(int sectionIndex, double boundaryAngle) {
                events.add("changed " + sectionIndex);
            }
        });
        view.generateWheel();
        return view;
    }

    private static List<WheelSection> texts(int count) {
        List<WheelSection> sections = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            sections.add(new WheelTextSection("Oil " + i));
        }
        return sections;
    }

    private void runClock() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @Test
    public void settlesOnTheSectionUnderTheMarkerInBothDirections() {
        for (boolean clockwise : new boolean[]{true, false}) {
            events.clear();
            wheel(texts(4)).flingWheel(9000, clockwise);
            runClock();
            int last = events.size() - 1;
            assertEquals("flung", events.get(0));
            // Section 0 starts at the marker: turning clockwise brings section 3 under it first
            assertEquals(clockwise ? "changed 3" : "changed 1", events.get(1));
            assertEquals("stopped", events.get(last - 1));
            // Sections run clockwise from the top, 90 degrees each, and the wheel turned clockwise by the angle
            int underMarker = (int) (((360 - settledAngle) % 360) / 90);
            assertEquals("settled " + underMarker, events.get(last));
            assertEquals("changed " + underMarker, events.get(last - 2));
            // The view reports only real changes, so no two consecutive change events name the
            // same section.
            for (int i = 2; i < last - 1; i++) {
                assertEquals(false, events.get(i).equals(events.get(i - 1)));
            }
        }
    }

    @Test
    public void reportsNoChangeWithinOneSectionNorOnAnEmptyWheel() {
        // Two 180-degree sections and a slow counter-clockwise turn: the marker's point moves only
        // a little way into section 0, so no change is reported.
        wheel(texts(2)).flingWheel(300, false);
        runClock();
        assertEquals(Arrays.asList("flung", "stopped", "settled 0"), events);

        events.clear();
        // An empty list passes generateWheel, so even a fast spin reports no change and settles on
        // -1.
        wheel(new ArrayList<WheelSection>()).flingWheel(513000, true);
        runClock();
        assertEquals(Arrays.asList("flung", "stopped", "settled -1"), events);
    }

    @Test
    public void flingGestureTurnsTheWayItMoves() {
        SpinningWheelView view = wheel(texts(4));
        // Layout gives the view a size, putting the centre at (200, 200) and the touches 150 px
        // above it.
        view.layout(0, 0, 400, 400);
        long time = SystemClock.uptimeMillis();
        // left to right across the top of the wheel: clockwise
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 150, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 200, 50, 0));
        runClock();
        assertEquals(Arrays.asList("flung", "changed 3"), events.subList(0, 2));
    }

    @Test
    public void generatingChecksTheSectionsAndDrawsEveryKind() {
        // The null list throws from generateWheel's first check.
        assertThrows(InvalidWheelSectionsException.class, () -> wheel(null));
        assertThrows(InvalidWheelSectionDataException.class,
                () -> wheel(Arrays.<WheelSection>asList(new WheelTextSection(null))));
        assertThrows(InvalidWheelSectionDataException.class,
                () -> wheel(Arrays.<WheelSection>asList(new WheelBitmapSection(null))));

        // One section of each kind. The drawable and bitmap sections go through cropToSquare, and
        // drawing after layout runs every branch of drawSection; the test passes if nothing
        // throws.
        SpinningWheelView view = wheel(Arrays.asList(new WheelTextSection("Pine"),
                new WheelColorSection(R.color.border), new WheelDrawableSection(R.drawable.heart_s),
                new WheelBitmapSection(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888))));
        view.setWheelBorderLineColor(R.color.border);
        view.setWheelSeparatorLineColor(R.color.separator);
        view.layout(0, 0, 400, 400);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
