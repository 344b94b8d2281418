/*
 * Draws a wheel of text, colour, drawable and bitmap sections, turns it from a fling gesture or a
 * flingWheel call, and reports the spin to a listener. Once the sections are set, generateWheel
 * checks them and builds sectionBitmaps, the per-index images that onDraw reads. flingWheel sets
 * speed and direction and posts spinFrame. spinFrame turns angle, damps the speed, calls
 * onWheelSectionChanged whenever the section under the top marker differs from currentSection, and
 * reposts itself until the spin ends with onWheelStopped and onWheelSettled. onDraw repaints from
 * angle alone, so each frame only has to invalidate.
 */
package com.landanex.spinningWheelLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.landanex.spinningWheelLib.exceptions.InvalidWheelSectionDataException;
import com.landanex.spinningWheelLib.exceptions.InvalidWheelSectionsException;
import com.landanex.spinningWheelLib.model.FlingDirection;
import com.landanex.spinningWheelLib.model.MarkerPosition;
import com.landanex.spinningWheelLib.model.WheelBitmapSection;
import com.landanex.spinningWheelLib.model.WheelColorSection;
import com.landanex.spinningWheelLib.model.WheelDrawableSection;
import com.landanex.spinningWheelLib.model.WheelSection;
import com.landanex.spinningWheelLib.model.WheelTextSection;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of sections that turns when flung. Section 0 starts at the top and the others follow it
 * clockwise; the wheel's angle is how far it has turned clockwise, in degrees from 0 to 360.
 * A fling's speed, divided by {@link Constants#INITIAL_FLING_VELOCITY_DAMPENING}, is taken in
 * degrees a second and turned into degrees a frame; each frame then divides it by the fling
 * dampening until it falls below {@link #MIN_VELOCITY}.
 */
public class SpinningWheelView extends View {
    /**
     * Frame times are not measured, so each posted frame moves the wheel by the current velocity
     * at whatever rate the display runs.
     */
    private static final float FRAMES_PER_SECOND = 60;

    //Degrees a frame below which the wheel stops
    private static final double MIN_VELOCITY = 0.1;

    /**
     * Null until setWheelSections; generateWheel throws on null, while onDraw treats null as zero
     * sections.
     */
    private List<WheelSection> wheelSections;
    /**
     * One entry per section, in section order: the cropped square for bitmap and drawable
     * sections, null for the rest. Only generateWheel fills it, and drawSection reads it by the
     * section's index.
     */
    private final List<Bitmap> sectionBitmaps = new ArrayList<>();
    private MarkerPosition markerPosition = MarkerPosition.TOP;
    /**
     * Each frame divides the speed by this, so a spin that starts at or above MIN_VELOCITY ends
     * only if it is above 1.
     */
    private float flingVelocityDampening = Constants.FLING_VELOCITY_DAMPENING;
    private WheelEventsListener wheelEventsListener;

    /**
     * STOPPED means no spinFrame is posted; flingWheel reads it so that only one chain of frames
     * runs at a time.
     */
    private FlingDirection flingDirection = FlingDirection.STOPPED;
    /**
     * Kept in [0, 360) by normalizeAngle.
     */
    private double angle;
    /**
     * Never negative; flingDirection supplies the sign.
     */
    private double velocity;
    /**
     * Last section reported or set by generateWheel, so a change is reported only when the
     * marker's section differs; -1 before generateWheel and on an empty wheel.
     */
    private int currentSection = -1;

    private final Paint sectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();
    private final RectF imageBounds = new RectF();
    private final Path marker = new Path();
    private final GestureDetector gestureDetector;

    private final Runnable spinFrame = new Runnable() {
        @Override
        public void run() {
            // The wheel moves by the speed before it is damped, so the first frame uses the full
            // fling speed.
            angle = normalizeAngle(angle + (flingDirection == FlingDirection.CW ? velocity : -velocity));
            velocity /= flingVelocityDampening;
            int section = getSectionUnderMarker();
            if (section != currentSection) {
                currentSection = section;
                if (wheelEventsListener != null) {
                    wheelEventsListener.onWheelSectionChanged(section, angle);
                }
            }
            invalidate();
            // With a dampening of 1.5, a speed of 0.12 moves the wheel 0.12 degrees, drops to 0.08
            // and fails this check, so that frame is the last.
            if (velocity >= MIN_VELOCITY) {
                postOnAnimation(this);
                return;
            }
            // Set before the callbacks, so a flingWheel call made from onWheelStopped or
            // onWheelSettled sees STOPPED and posts a new chain.
            flingDirection = FlingDirection.STOPPED;
            if (wheelEventsListener != null) {
                wheelEventsListener.onWheelStopped();
                // currentSection already matches the final angle, because this frame updated it
                // above.
                wheelEventsListener.onWheelSettled(currentSection, angle);
            }
        }
    };

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Strokes rather than fills, so the border is a ring and the separators are lines.
        borderPaint.setStyle(Paint.Style.STROKE);
        separatorPaint.setStyle(Paint.Style.STROKE);
        // Centred, so the x given to drawText is the middle of the label.
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouchEvent return true for it, so the view keeps
                // getting the move and up events that a fling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Moving right across the top of the centre, or down on its right, turns clockwise
                float x = e2.getX() - getWidth() / 2f;
                float y = e2.getY() - getHeight() / 2f;
                // Speed is the length of the velocity vector, truncated to int. In a 400 by 400
                // view, lifting at (200, 50) while moving right gives x 0 and y -150, so the
                // product is 150 times velocityX, which is positive, and the wheel turns
                // clockwise.
                flingWheel((int) Math.hypot(velocityX, velocityY), x * velocityY - y * velocityX > 0);
                return true;
            }
        });
    }

    /**
     * The list is kept as given. generateWheel must run after this so that sectionBitmaps lines up
     * by index; it also redraws, which these setters do not.
     */
    public void setWheelSections(List<WheelSection> wheelSections) {
        this.wheelSections = wheelSections;
    }

    public List<WheelSection> getWheelSections() {
        return wheelSections;
    }

    /**
     * onDraw draws a marker only for TOP.
     */
    public void setMarkerPosition(MarkerPosition markerPosition) {
        this.markerPosition = markerPosition;
    }

    /**
     * Takes a colour resource id and resolves it at once; the change shows at the next draw.
     */
    public void setWheelBorderLineColor(@ColorRes int color) {
        borderPaint.setColor(ContextCompat.getColor(getContext(), color));
    }

    public void setWheelSeparatorLineColor(@ColorRes int color) {
        separatorPaint.setColor(ContextCompat.getColor(getContext(), color));
    }

    public void setWheelBorderLineThickness(float thickness) {
        borderPaint.setStrokeWidth(thickness);
    }

    public void setWheelSeparatorLineThickness(float thickness) {
        separatorPaint.setStrokeWidth(thickness);
    }

    public void setFlingVelocityDampening(float flingVelocityDampening) {
        this.flingVelocityDampening = flingVelocityDampening;
    }

    public void setWheelEventsListener(WheelEventsListener wheelEventsListener) {
        this.wheelEventsListener = wheelEventsListener;
    }

    /**
     * Checks every section and prepares the images of bitmap and drawable sections. An empty list
     * makes an empty wheel.
     */
    public void generateWheel() {
        if (wheelSections == null) {
            throw new InvalidWheelSectionsException("No wheel sections were set");
        }
        // Cleared first so repeated calls rebuild the list instead of appending to it; a section
        // that throws leaves only the entries before it.
        sectionBitmaps.clear();
        for (WheelSection section : wheelSections) {
            Bitmap bitmap = null;
            switch (section.getType()) {
                case TEXT:
                    if (((WheelTextSection) section).getText() == null) {
                        throw new InvalidWheelSectionDataException();
                    }
                    break;
                case BITMAP:
                    bitmap = ((WheelBitmapSection) section).getBitmap();
                    if (bitmap == null) {
                        throw new InvalidWheelSectionDataException();
                    }
                    break;
                case DRAWABLE:
                    // A drawable is turned into a bitmap once here rather than at each draw.
                    bitmap = ImageUtil.drawableToBitmap(ContextCompat.getDrawable(getContext(),
                            ((WheelDrawableSection) section).getDrawableRes()));
                    break;
                default:
                    break;
            }
            // Adds an entry for every section, null where there is no image, which keeps indexes
            // aligned with wheelSections.
            sectionBitmaps.add(bitmap == null ? null : cropToSquare(bitmap));
        }
        // Sets the baseline from the current angle, so the first frame reports a change only on
        // crossing into another section.
        currentSection = getSectionUnderMarker();
        invalidate();
    }

    /**
     * Sets the wheel turning: onWheelFlung now, then a frame at a time until it stops.
     */
    public void flingWheel(int velocity, boolean clockwise) {
        // Read before flingDirection is overwritten. A call made mid-spin only replaces speed and
        // direction, and the running chain carries on with them; onWheelFlung fires on every call.
        boolean stopped = flingDirection == FlingDirection.STOPPED;
        this.velocity = Math.abs(velocity) / Constants.INITIAL_FLING_VELOCITY_DAMPENING / FRAMES_PER_SECOND;
        flingDirection = clockwise ? FlingDirection.CW : FlingDirection.CCW;
        if (wheelEventsListener != null) {
            wheelEventsListener.onWheelFlung();
        }
        if (stopped) {
            postOnAnimation(spinFrame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to View's own handling when the detector does not use the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margin = DimensionUtil.convertDpToPixel(Constants.WHEEL_MARGIN_FOR_MARKER_DP);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The margin keeps room above the wheel for the marker. In a 400 by 300 view with a 60 px
        // margin the radius is 150 - 60 = 90. A view whose short side is at most twice the margin,
        // or one not yet laid out, draws nothing.
        float radius = Math.min(centerX, centerY) - margin;
        if (radius <= 0) {
            return;
        }
        wheelBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        int count = wheelSections == null ? 0 : wheelSections.size();
        float sweep = count == 0 ? 0 : 360f / count;
        for (int i = 0; i < count; i++) {
            // Canvas angles start at three o'clock, so the top is at -90
            float start = (float) angle + i * sweep - 90;
            drawSection(canvas, i, start, sweep, radius);
        }
        // Separators are drawn only with two or more sections, and after the wedges so they sit on
        // top; a single section is a whole disc with no edge to mark.
        for (int i = 0; count > 1 && i < count; i++) {
            double start = Math.toRadians(angle + i * sweep - 90);
            canvas.drawLine(centerX, centerY, centerX + (float) Math.cos(start) * radius,
                    centerY + (float) Math.sin(start) * radius, separatorPaint);
        }
        // Border and marker come last so they cover the wedge edges and the separator ends.
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
        if (markerPosition == MarkerPosition.TOP) {
            marker.reset();
            // A triangle one margin wide at its base, filling the band above the wheel, with its
            // tip on the wheel's top edge.
            marker.moveTo(centerX - margin / 2, centerY - radius - margin);
            marker.lineTo(centerX + margin / 2, centerY - radius - margin);
            marker.lineTo(centerX, centerY - radius);
            marker.close();
            // sectionPaint is borrowed for the fill; each wedge sets its own colour before
            // drawing, so this colour does not carry into the sections.
            sectionPaint.setColor(borderPaint.getColor());
            canvas.drawPath(marker, sectionPaint);
        }
    }

    private void drawSection(Canvas canvas, int index, float start, float sweep, float radius) {
        WheelSection section = wheelSections.get(index);
        // Canvas angle of the section's centre line; with four sections at angle 0, section 0 runs
        // from -90 to 0 and its middle is -45.
        float middle = start + sweep / 2;
        switch (section.getType()) {
            case TEXT:
                WheelTextSection textSection = (WheelTextSection) section;
                sectionPaint.setColor(textSection.getBackgroundColor());
                // useCenter true draws a wedge to the centre rather than a bare arc.
                canvas.drawArc(wheelBounds, start, sweep, true, sectionPaint);
                textPaint.setColor(textSection.getForegroundColor());
                // Size and position scale with the radius: at radius 160 the text is 20 px and its
                // middle sits 88 px out.
                textPaint.setTextSize(radius / 8);
                // The text runs along the middle of its section, read from the centre outwards
                canvas.save();
                canvas.rotate(middle, wheelBounds.centerX(), wheelBounds.centerY());
                canvas.drawText(textSection.getText(), wheelBounds.centerX() + radius * 0.55f,
                        wheelBounds.centerY() + textPaint.getTextSize() / 3, textPaint);
                // Restores the unrotated canvas so later sections and lines are not turned.
                canvas.restore();
                break;
            case COLOR:
                // The colour is a resource id, resolved on every draw.
                sectionPaint.setColor(ContextCompat.getColor(getContext(), ((WheelColorSection) section).getColor()));
                canvas.drawArc(wheelBounds, start, sweep, true, sectionPaint);
                break;
            default:
                // Bitmap and drawable sections draw only their image, with no wedge fill: a square
                // of side radius/3 centred 0.6 radius out along the middle line. At radius 150
                // that is 50 px, centred 90 px from the centre.
                float side = radius / 3;
                float x = wheelBounds.centerX() + (float) Math.cos(Math.toRadians(middle)) * radius * 0.6f;
                float y = wheelBounds.centerY() + (float) Math.sin(Math.toRadians(middle)) * radius * 0.6f;
                imageBounds.set(x - side / 2, y - side / 2, x + side / 2, y + side / 2);
                // A null source rectangle draws the whole bitmap scaled into imageBounds; the
                // entry at this index comes from generateWheel.
                canvas.drawBitmap(sectionBitmaps.get(index), null, imageBounds, null);
                break;
        }
    }

    /**
     * The index of the section at the marker, or -1 on an empty wheel.
     */
    private int getSectionUnderMarker() {
        if (wheelSections == null || wheelSections.isEmpty()) {
            return -1;
        }
        // Turning the wheel clockwise by angle brings the point at -angle under the top marker
        int index = (int) (normalizeAngle(-angle) / (360.0 / wheelSections.size()));
        // With four sections at angle 30, -30 normalises to 330, and 330 / 90 = 3.67 truncates to
        // 3; the modulo keeps the index below the count should the quotient reach it.
        return index % wheelSections.size();
    }

    private static double normalizeAngle(double degrees) {
        // Java's % keeps the dividend's sign, so adding 360 and taking % again turns -30 into 330
        // and leaves 370 at 10.
        return ((degrees % 360) + 360) % 360;
    }

    /**
     * Drops the transparent border, then crops the centre to a square that fits a section.
     */
    private static Bitmap cropToSquare(Bitmap source) {
        // The bounds' right and bottom are the last columns and rows with content
        Rect bounds = ImageUtil.cropTransparentPixelsFromImage(source);
        // The min covers a right edge that comes back as the width itself, as for a bitmap with no
        // visible pixel: a blank 10 by 8 bitmap gives (0, 0, 10, 7) and keeps all 10 by 8.
        int width = Math.min(bounds.right + 1, source.getWidth()) - bounds.left;
        int height = bounds.bottom + 1 - bounds.top;
        Bitmap cropped = Bitmap.createBitmap(source, bounds.left, bounds.top, width, height);
        int side = Math.min(width, height);
        // A 20 by 10 image ends as a 10 by 10 square taken from its centre.
        return ImageUtil.getCenterCropBitmap(cropped, side, side);
    }
}
