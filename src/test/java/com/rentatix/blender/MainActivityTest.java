/*
 * Robolectric tests of the wheel screen, opened with the intent the start screen builds. They
 * check which oils become sections, what the screen shows once a spin settles, what it passes on
 * to the blend list, and how it handles a short oil list and an empty favourites wheel. The
 * helpers find a button by its label and run a spin to its end by advancing the main looper's
 * clock.
 */
package com.rentatix.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landanex.spinningWheelLib.SpinningWheelView;
import com.landanex.spinningWheelLib.model.WheelSection;
import com.landanex.spinningWheelLib.model.WheelTextSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the wheel screen as the start screen does, with its random-oil entry and a type. */
    static MainActivity openWheel(int typePosition) {
        return Robolectric.buildActivity(MainActivity.class, StartupActivityTest.pick(typePosition, 0)).setup().get();
    }

    static Button button(MainActivity activity, String text) {
        // The buttons are looked for under the third child of the wheel's parent.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.spinningWheelView).getParent();
        // getTouchables returns touchable descendants at any depth, and the label is compared with
        // contentEquals because getText returns a CharSequence.
        for (View view : ((ViewGroup) buttons.getChildAt(2)).getTouchables()) {
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                return (Button) view;
            }
        }
        throw new AssertionError("No button " + text);
    }

    static void spin(MainActivity activity) {
        button(activity, "Spin").performClick();
        // A minute of looper time lets every spin frame and the settle callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @Test
    public void spinsTheTypesOilsAndSettlesOnTheOneShown() {
        MainActivity activity = openWheel(6);
        SpinningWheelView wheel = activity.findViewById(R.id.spinningWheelView);
        List<WheelSection> sections = wheel.getWheelSections();
        assertEquals(5, sections.size());
        WheelTextSection cedarwood = (WheelTextSection) sections.get(0);
        assertEquals("Cedarwood", cedarwood.getText());
        assertEquals(Color.parseColor("#795548"), cedarwood.getBackgroundColor());
        assertEquals("Orange", ((WheelTextSection) sections.get(4)).getText());

        spin(activity);
        assertEquals("Wheel settled", ShadowToast.getTextOfLatestToast());
        TextView text = activity.findViewById(R.id.mainTextView);
        ImageView background = activity.findViewById(R.id.mainBackgroundImage);
        WheelTextSection settled = null;
        // Matches on the text shown, so the test holds wherever the spin lands; with no match,
        // settled stays null and the next assertion throws.
        for (WheelSection section : sections) {
            if (((WheelTextSection) section).getText().contentEquals(text.getText())) {
                settled = (WheelTextSection) section;
            }
        }
        assertEquals(settled.getBackgroundColor(), ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertTrue(text.getScaleX() > 1);

        button(activity, "Show blends").performClick();
        // Robolectric records the started intent without launching NextActivity, so its extras can
        // be read here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(settled.getText(), next.getStringExtra("selectedOil"));
        assertEquals("Relax", next.getStringExtra("selectedBlendType"));
    }

    @Test
    public void doublesFewOilsAndSpinsAnEmptyFavouriteWheel() {
        List<WheelSection> focus = ((SpinningWheelView) openWheel(4).findViewById(R.id.spinningWheelView))
                .getWheelSections();
        // Type position 4 yields six sections, with Lemon at index 3.
        assertEquals(6, focus.size());
        assertEquals("Lemon", ((WheelTextSection) focus.get(3)).getText());

        MainActivity favourites = openWheel(3);
        SpinningWheelView wheel = favourites.findViewById(R.id.spinningWheelView);
        // The favourites type with nothing saved gives an empty wheel, which still spins and
        // settles.
        assertEquals(0, wheel.getWheelSections().size());
        spin(favourites);
        assertEquals("Wheel settled", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        // An empty wheel settles on section -1, and the screen then shows All rather than an oil
        // name.
        assertEquals("All", ((TextView) favourites.findViewById(R.id.mainTextView)).getText().toString());
    }
}
