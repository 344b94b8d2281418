/*
 * Shows a spinning wheel whose text sections are the ingredient names of the blends matching the
 * type passed in the launching Intent, each colored from a database name-to-color map. onCreate
 * reads blends from asset XML through Utils, filters them, fills wheelSections in initSelections,
 * and then configures the wheel with that list and a listener. The listener updates a label and
 * swaps a background image as sections change and the wheel settles; the settle handler indexes
 * the same list. Brightness estimates pick text colors over bitmap, drawable and color
 * backgrounds. Two click handlers either fling the wheel with a random strength and direction or
 * open NextActivity with the label text and blend type.
 */
package com.rentatix.blender;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.rentatix.blender.dao.DBHelper;
import com.rentatix.blender.entities.Blend;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.landanex.spinningWheelLib.DimensionUtil;
import com.landanex.spinningWheelLib.SpinningWheelView;
import com.landanex.spinningWheelLib.WheelEventsListener;
import com.landanex.spinningWheelLib.model.MarkerPosition;
import com.landanex.spinningWheelLib.model.WheelBitmapSection;
import com.landanex.spinningWheelLib.model.WheelColorSection;
import com.landanex.spinningWheelLib.model.WheelDrawableSection;
import com.landanex.spinningWheelLib.model.WheelSection;
import com.landanex.spinningWheelLib.model.WheelTextSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class MainActivity extends AppCompatActivity {
    SpinningWheelView wheelView;

    /**
     * Resting scale of homeText, read in onCreate before any animation runs. onWheelFlung animates
     * back to these values, which undoes the growth that settle bounces leave behind.
     */
    float homeTextScaleX, homeTextScaleY;

    private AdView mAdView;
    /**
     * Separate from the static ad in AdManager, which is the one NextActivity shows.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Filled once by initSelections and passed to the wheel. The settle handler indexes this list
     * by the wheel's settled position, so it must stay in the same order as the wheel's own
     * sections.
     */
    final List<WheelSection> wheelSections = new ArrayList<>();
    /**
     * Ingredient names of the blends of the selected type. initSelections turns each entry into
     * one text section, possibly twice.
     */
    List<String> oilsInFilteredBlends = new ArrayList<>();
    /**
     * Replaced in onCreate by the map read from DBHelper. initSelections looks up each section's
     * color here by oil name.
     */
    Map<String, String> colorMap = new TreeMap<>();
    String selectedBlendType = "All";

    ImageView homeImage;
    TextView homeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // The default "All" is overwritten here. getStringExtra returns null when the launching
        // Intent carries no such extra.
        selectedBlendType = intent.getStringExtra("selectedBlendType");
        homeImage = findViewById(R.id.mainBackgroundImage);
        homeText = findViewById(R.id.mainTextView);
        homeTextScaleX = homeText.getScaleX();
        homeTextScaleY = homeText.getScaleY();
        // The completion listener is empty, and the banner request below is issued right away
        // without waiting for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // A new request starts as soon as an ad is closed, so this object holds a fresh ad for its
        // next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Blend contents come from the bundled asset XML, while section colors come from the
        // database. The helper is closed right after its single read.
        List<Blend> blends = Utils.getAllBlendFromXML(getBaseContext().getAssets());
        DBHelper db = new DBHelper(this);
        colorMap = db.getOilsNameColorMap();
        db.close();
        List<Blend> filteredBlends = Utils.filterByType(selectedBlendType, blends);
        // Copied into a list so initSelections can read the names by index.
        oilsInFilteredBlends = new ArrayList<>(Utils.getIngredients(filteredBlends));

        // Fills wheelSections before the wheel is given the list below.
        initSelections();
        wheelView = findViewById(R.id.spinningWheelView);
        wheelView.setWheelSections(wheelSections);
        wheelView.setMarkerPosition(MarkerPosition.TOP);
        wheelView.setWheelBorderLineColor(R.color.border);
        wheelView.setWheelBorderLineThickness(10);
        wheelView.setWheelSeparatorLineColor(R.color.separator);
        wheelView.setWheelSeparatorLineThickness(2);
        wheelView.setFlingVelocityDampening(1.01f);
        // Section changes update the label text. A fling animates the label back to its resting
        // scale. Settling bounces the label and swaps the background. Stopping only shows a toast.
        wheelView.setWheelEventsListener(new WheelEventsListener() {
            @Override
            public void onWheelSectionChanged(int newSelection, double lastAngle) {
                @SuppressWarnings("rawtypes")
                WheelSection section = wheelView.getWheelSections().get(newSelection);

                // Text sections show their own text. Any other type shows the resource string
                // formatted with the section index.
                switch (section.getType()) {
                    case TEXT:
                        homeText.setText(((WheelTextSection) section).getText());
                        break;
                    default:
                        homeText.setText(String.format(getResources()
                                .getString(R.string.section), newSelection));
                        break;
                }
            }

            @Override
            public void onWheelFlung() {
                // Targets the scale saved in onCreate, so the net growth from earlier settles is
                // removed over 500 ms.
                ObjectAnimator shrinkX = ObjectAnimator.ofFloat(homeText, "scaleX", homeTextScaleX);
                ObjectAnimator shrinkY = ObjectAnimator.ofFloat(homeText, "scaleY", homeTextScaleY);
                shrinkX.setDuration(500);
                shrinkY.setDuration(500);
                shrinkX.start();
                shrinkY.start();
                Toast.makeText(MainActivity.this, getResources().getString(R.string.wheel_spun), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onWheelSettled(int selectedIndex, double lastAngle) {
                // Grows each axis by the pixel-to-dp conversion of 6 on top of the current scale.
                // When each grow ends, that axis shrinks by the conversion of 2 from wherever it
                // then is. The scale therefore rests at start plus convert(6) minus convert(2) per
                // settle, and this accumulates until a fling resets it.
                ObjectAnimator bounceX =
                        ObjectAnimator.ofFloat(
                                homeText,
                                "scaleX",
                                homeText.getScaleX()
                                        + DimensionUtil.convertPixelsToDp(6)
                        );
                ObjectAnimator bounceY =
                        ObjectAnimator.ofFloat(
                                homeText,
                                "scaleY",
                                homeText.getScaleY()
                                        + DimensionUtil.convertPixelsToDp(6)
                        );

                bounceX.setDuration(300);
                bounceY.setDuration(300);

                bounceX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ObjectAnimator bounceBackX =
                                ObjectAnimator.ofFloat(
                                        homeText,
                                        "scaleX",
                                        homeText.getScaleX()
                                                - DimensionUtil.convertPixelsToDp(2)
                                );
                        bounceBackX.setDuration(300);
                        bounceBackX.start();
                    }
                });
                bounceY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        ObjectAnimator bounceBackY =
                                ObjectAnimator.ofFloat(
                                        homeText,
                                        "scaleY",
                                        homeText.getScaleY()
                                                - DimensionUtil.convertPixelsToDp(2)
                                );

                        bounceBackY.setDuration(300);
                        bounceBackY.start();
                    }
                });
                bounceX.start();
                bounceY.start();

                // swap the background to match the settled section
                Animation fadeOut = AnimationUtils.loadAnimation(
                        MainActivity.this,
                        R.anim.fade_out
                );
                // The background is swapped only in the fade-out's end callback, so the old image
                // stays visible until it has faded.
                homeImage.startAnimation(fadeOut);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Guards against an empty list and a negative index before indexing
                        // wheelSections. selectedIndex is the settle callback's parameter,
                        // captured by this inner listener.
                        if (wheelSections.size() > 0 && selectedIndex >= 0) {
                            @SuppressWarnings("rawtypes")
                            WheelSection currentSection = wheelSections.get(selectedIndex);

                            switch (currentSection.getType()) {
                                case TEXT:
                                    // Clears any earlier bitmap or drawable so the section's
                                    // background color shows through, then uses the section's own
                                    // foreground color for the text.
                                    homeImage.setImageDrawable(null);
                                    homeImage.setBackgroundColor(
                                            ((WheelTextSection) currentSection).getBackgroundColor()
                                    );
                                    homeText.setTextColor(((WheelTextSection) currentSection).getForegroundColor());
                                    break;

                                case BITMAP:
                                    homeImage.setImageBitmap(
                                            ((WheelBitmapSection) currentSection).getBitmap()
                                    );
                                    // Samples every tenth entry of the bitmap's flat pixel array
                                    // to estimate its brightness.
                                    int bitmapBrightness = calculateBrightnessEstimate(
                                            ((WheelBitmapSection) currentSection).getBitmap(),
                                            10 // check every 10 pixels
                                    );

                                    // We want the text to be the opposite of the section's background color
                                    homeText.setTextColor(
                                            Color.rgb(~bitmapBrightness, ~bitmapBrightness, ~bitmapBrightness)
                                    );
                                    break;

                                case DRAWABLE:
                                    // The drawable is shown as is and decoded a second time,
                                    // because the brightness routine needs a Bitmap.
                                    homeImage.setImageDrawable(ContextCompat.getDrawable(
                                            getApplicationContext(),
                                            ((WheelDrawableSection) currentSection).getDrawableRes()
                                    ));
                                    Bitmap bitmapDrawable = BitmapFactory.decodeResource(
                                            getResources(),
                                            ((WheelDrawableSection) currentSection).getDrawableRes()
                                    );
                                    // decodeResource returns null when the resource cannot be
                                    // decoded into a bitmap. In that case the text keeps its
                                    // previous color.
                                    if (bitmapDrawable != null) {
                                        // We want the text to be the opposite of the section's background color
                                        int drawableBrightness = calculateBrightnessEstimate(
                                                bitmapDrawable,
                                                10 // check every 10 pixels
                                        );
                                        homeText.setTextColor(
                                                Color.rgb(
                                                        ~drawableBrightness,
                                                        ~drawableBrightness,
                                                        ~drawableBrightness
                                                )
                                        );
                                    }
                                    break;

                                case COLOR:
                                    // Clears any image so that the color resolved through
                                    // ContextCompat fills the background.
                                    homeImage.setImageDrawable(null);
                                    homeImage.setBackgroundColor(
                                            ContextCompat.getColor(
                                                    getApplicationContext(),
                                                    ((WheelColorSection) currentSection).getColor()
                                            )
                                    );
                                    int colorBrightness = calculateBrightnessEstimate(
                                            ((WheelColorSection) currentSection).getColor()
                                    );

                                    // We want the text to be the opposite of the section's background color
                                    homeText.setTextColor(
                                            Color.rgb(~colorBrightness, ~colorBrightness, ~colorBrightness)
                                    );
                                    break;

                                // Any other section type leaves the background as it was and only
                                // reports a toast; the fade-in below still runs.
                                default:
                                    Toast.makeText(
                                            MainActivity.this,
                                            getResources().getString(R.string.unknown_section),
                                            Toast.LENGTH_SHORT
                                    ).show();
                            }

                            // Fades in only after the new content is set, so the switch happens
                            // while the image is faded out.
                            Animation fadeIn = AnimationUtils.loadAnimation(
                                    MainActivity.this,
                                    R.anim.fade_in
                            );
                            homeImage.startAnimation(fadeIn);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // Shown right away, before the fade-out and the background swap have finished.
                Toast.makeText(MainActivity.this, getResources().getString(R.string.wheel_settled), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onWheelStopped() {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.wheel_stopped), Toast.LENGTH_SHORT)
                        .show();
            }
        });

        // Called after the sections, styling and listener are set, so the generated wheel uses all
        // of them.
        wheelView.generateWheel();

        // Entrance animation on each attach: the wheel scales from 0 to 1 and turns a full 360
        // degrees over 300 ms. Each axis then dips to 0.9 and returns to 1 in two 100 ms steps.
        wheelView.addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(wheelView, "scaleX", 0f, 1f);

                        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(wheelView, "scaleY", 0f, 1f);

                        ObjectAnimator rAnimator = ObjectAnimator.ofFloat(wheelView, "rotation", 0f, 360f);

                        xAnimator.setDuration(300);
                        yAnimator.setDuration(300);

                        // Chained through onAnimationEnd so the dip starts only after the grow has
                        // finished, and the return starts only after the dip.
                        xAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ObjectAnimator bounceAnimatorX = ObjectAnimator.ofFloat(
                                        wheelView,
                                        "scaleX",
                                        1f,
                                        0.9f
                                );

                                bounceAnimatorX.setDuration(100);
                                bounceAnimatorX.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ObjectAnimator bounceBackAnimatorX = ObjectAnimator.ofFloat(
                                                wheelView,
                                                "scaleX",
                                                0.9f,
                                                1f
                                        );
                                        bounceBackAnimatorX.setDuration(100);
                                        bounceBackAnimatorX.start();
                                    }
                                });
                                bounceAnimatorX.start();
                            }
                        });
                        yAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ObjectAnimator bounceAnimatorY = ObjectAnimator.ofFloat(
                                        wheelView,
                                        "scaleY",
                                        1f,
                                        0.9f
                                );

                                bounceAnimatorY.setDuration(100);
                                bounceAnimatorY.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ObjectAnimator bounceBackAnimatorY = ObjectAnimator.ofFloat(
                                                wheelView,
                                                "scaleY",
                                                0.9f,
                                                1f
                                        );
                                        bounceBackAnimatorY.setDuration(100);
                                        bounceBackAnimatorY.start();
                                    }
                                });
                                bounceAnimatorY.start();
                            }
                        });
                        rAnimator.setDuration(300);
                        xAnimator.start();
                        yAnimator.start();
                        rAnimator.start();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {

                    }
                });
    }

    /**
     * With fewer than five names the whole list is added twice, so three oils A, B, C give six
     * sections in the order A B C A B C. Five or more names give one section each, and zero names
     * give no sections. A name missing from colorMap, or mapped to an empty string, falls back to
     * #2D6C63. A malformed color string makes Color.parseColor throw IllegalArgumentException.
     * Every section gets white text.
     */
    private void initSelections() {
        int copies = 1;
        if (oilsInFilteredBlends.size() < 5)
            copies = 2;
        for (int i = 0; i < copies; i++) {
            for (int y = 0; y < oilsInFilteredBlends.size(); y++) {
                System.out.println(oilsInFilteredBlends.get(y));
                String color = colorMap.get(oilsInFilteredBlends.get(y));
                // Parsed anew on each pass; it is replaced only when the map has a non-empty color
                // for this name.
                int parsedColor = Color.parseColor("#2D6C63");
                if (color != null && !color.isEmpty())
                    parsedColor = Color.parseColor(color);
                wheelSections.add(new WheelTextSection(oilsInFilteredBlends.get(y))
                        .setSectionBackgroundColor(parsedColor)
                        .setSectionForegroundColor(ContextCompat.getColor(this, R.color.white)));
            }
        }
    }

    /**
     * Calculates a color "brightness" for the given section color.
     * This is needed so that you can apply a contrasting color for the TextView that
     * will be displayed within the homeText area. If you don't do a contrast, then
     * you'll likely not be able to read the contents of the TextView (similar to
     * setting the text color of the TextView the same color as the TextView's
     * background or keeping the text color the same as the color of the design's
     * background color)
     *
     * @param color The color of the section (used for the wheel)
     * @return An estimated pixel brightness of the given section color
     */
    public int calculateBrightnessEstimate(int color) {
        // plain average of the red, green and blue channels
        return (Color.red(color) + Color.blue(color) + Color.green(color)) / 3;
    }

    /**
     * Calculates a pixel brightness from an entire Bitmap.
     * This is needed so that you can apply a contrasting color for the TextView that will
     * be displayed within the homeText area. If you don't do a contrast, then you'll likely
     * not be able to read the contents of the TextView (similar to setting the text color
     * of the TextView the same color as the TextView's background or keeping the text color
     * the same as the color of the design's background color)
     *
     * @param bitmap             The Bitmap to get the estimated brightness of.
     * @param pixelCheckInterval The interval at which the brightness calculation
     *                           should happen. For example, if the interval is 1, then it will
     *                           calculate the brightness value for every pixel. If it's 2, it
     *                           checks every other pixel. If it's 3 then every third pixel, etc.
     * @return The average "brightness" of the Bitmap&#39;s pixels.
     */
    public int calculateBrightnessEstimate(Bitmap bitmap, int pixelCheckInterval) {
        int colorSum = 0;

        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // Holds every pixel at once, width times height ints, so a 1000 by 1000 bitmap needs a
        // million entries.
        int[] pixels = new int[bitmapWidth * bitmapHeight];

        // Copies rows in order with stride equal to the width, giving a flat row-major array.
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        int averageColor;
        int pixelCount = 0;

        // Steps through the flat array rather than a 2D grid, so samples drift across columns from
        // row to row. With interval 10 on a 25-entry array, indexes 0, 10 and 20 are read and
        // pixelCount ends at 3. The interval must be positive, or i never advances.
        for (int i = 0; i < pixels.length; i += pixelCheckInterval) {
            int color = pixels[i];
            pixelCount++;
            // Alpha is ignored; only the three color channels, each 0 to 255, are added.
            colorSum += Color.red(color);
            colorSum += Color.green(color);
            colorSum += Color.blue(color);
        }

        // Dividing by pixelCount times 3 averages over both samples and channels. For example, one
        // white sample and one black sample give (765 + 0) / 6 = 127 with integer division.
        averageColor = colorSum / (pixelCount * 3);
        return averageColor;
    }

    /**
     * Sends the label's current text, which after a settle on a text section is that section's oil
     * name, along with the blend type this activity received.
     */
    public void nextActivity(View view) {
        Intent intent = new Intent(getApplicationContext(), NextActivity.class);
        intent.putExtra("selectedOil", homeText.getText());
        intent.putExtra("selectedBlendType", selectedBlendType);
        startActivity(intent);
    }


    /**
     * power is 0 to 9, so the fling value is 1000 + 2^power × 1000. That ranges from 2000 at power
     * 0 to 513000 at power 9, each value equally likely. The boolean argument is a coin flip from
     * a second Random.
     */
    public void flingWheel(View view) {
        int power = new Random().nextInt(10);
        wheelView.flingWheel(
                1000 + ((int) Math.pow(2, power)) * 1000,
                new Random().nextFloat() > 0.5
        );
    }
}
