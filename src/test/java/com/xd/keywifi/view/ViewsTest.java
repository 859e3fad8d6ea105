/*
 * Tests this package's custom views on a bare Activity, each built in code or from an attribute
 * set made with Robolectric.buildAttributeSet. Native graphics mode makes drawing real. layout
 * sizes a view exactly, and pixels renders it into a new ARGB bitmap, so the radar and ripple
 * tests can compare frames. Animations and delayed work are advanced through ShadowLooper. Private
 * fields such as OffsetSpan.offsetY and DotsTextView.animators are reached by reflection.
 */
package com.xd.keywifi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.xd.halowifi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Measures with EXACTLY specs and lays the view out at the origin, so it gets exactly width by
     * height without a parent. pixels needs this, because a bitmap cannot be created at zero size.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Each call draws onto a new bitmap of the view's size and returns the ARGB ints row by row,
     * so the index is y * width + x. Two calls differ when the view changes between draws, which
     * the radar and ripple tests rely on.
     */
    private static int[] pixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void radarSweepsWhileSearchingAndStopsAfter() {
        // The attributes give red rings, an opaque green sweep and a black background.
        RadarView radar = new RadarView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.radar_ringColor, "#ffff0000").addAttribute(R.attr.radar_sweepColor, "#ff00ff00")
            .addAttribute(R.attr.radar_backgroundColor, "#ff000000").build());
        layout(radar, 300, 300);
        int[] first = pixels(radar);
        // Two draws in a row must differ because the sweep advances on each one. In the next
        // check, shifting by 16, 8 and 0 and masking with 0xff gives red, green and blue, so
        // 0xffff0000 reads as 255, 0, 0.
        assertFalse(Arrays.equals(first, pixels(radar)));
        // The rings are drawn in the ring colour of the attributes: red.
        assertTrue(Arrays.stream(first).anyMatch(p -> ((p >> 16) & 0xff) > 200 && ((p >> 8) & 0xff) < 60 && (p & 0xff) < 60));

        // The points are painted as white dots, seen whole under a clear sweep.
        RadarView clear = new RadarView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.radar_ringColor, "#ffff0000").addAttribute(R.attr.radar_sweepColor, "#0000ff00")
            .addAttribute(R.attr.radar_backgroundColor, "#ff000000").build());
        // #0000ff00 has alpha 00, and the check requires all three channels above 200.
        layout(clear, 300, 300);
        assertTrue(Arrays.stream(pixels(clear)).anyMatch(p -> ((p >> 16) & 0xff) > 200 && ((p >> 8) & 0xff) > 200 && (p & 0xff) > 200));

        // Once its five points are placed, a stopped radar draws the same frame again.
        for (int frame = 0; frame < 3; frame++) {
            // Three more draws advance the radar before stopSearching, after which two draws in a
            // row must match pixel for pixel.
            pixels(radar);
        }
        radar.stopSearching();
        assertTrue(Arrays.equals(pixels(radar), pixels(radar)));
    }

    @Test
    public void rippleMadeInCodeRunsToItsEnd() {
        // Built from a context alone, with no attributes. It is set as content and the looper is
        // idled so it is attached and laid out before the touches.
        RippleView ripple = new RippleView(activity);
        activity.setContentView(ripple);
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later, both at (10, 10), make one tap.
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Each frame is drawn on a canvas of its own, as a window hands out, up to the end.
        int[] halfway = null;
        // Twenty-five draws are made and only frame 10 is kept. The final draw must differ from
        // it, so the ripple is still changing after that frame.
        for (int frame = 0; frame < 25; frame++) {
            int[] drawn = pixels(ripple);
            halfway = frame == 10 ? drawn : halfway;
        }
        assertFalse(Arrays.equals(halfway, pixels(ripple)));
    }

    @Test
    public void actionBarReportsItsRealVisibility() {
        // A new bar reports GONE. After GONE is passed to setBarVisibility and then
        // setNavigationMode(2) is called, getVisibility must report VISIBLE.
        ActionBarView bar = new ActionBarView(activity);
        assertEquals(View.GONE, bar.getVisibility());
        bar.setBarVisibility(View.GONE, false);
        bar.setNavigationMode(2);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void rippleRowHandsTapsAndLongPressesToItsList() {
        ListView list = new ListView(activity);
        // Every row is a new RippleView with a blue colour and the rectangle type. The resource id
        // 0 is never inflated because getView is overridden.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new RippleView(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.rv_color, "#ff1e88e5").addAttribute(R.attr.rv_type, "rectangle").build());
            }
        });
        final List<String> heard = new ArrayList<String>();
        // Each listener records its kind and position, so the list shows which row and which event
        // reached the ListView.
        list.setOnItemClickListener((parent, view, position, id) -> heard.add("click " + position));
        list.setOnItemLongClickListener((parent, view, position, id) -> heard.add("long " + position));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(1);

        // A quick tap on row 1 must reach the list as exactly one item click, with no long press.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(Arrays.asList("click 1"), heard);

        // A down with no up, then one second of looper time, must fire the long click. Only the
        // last entry is checked because the earlier click is still in the list.
        now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("long 1", heard.get(heard.size() - 1));
    }

    @Test
    public void dotsJumpWhilePlayingAndRestWhenStopped() throws Exception {
        DotsTextView dots = new DotsTextView(activity);
        dots.setTextSize(40);
        activity.setContentView(dots);
        // offsetY is private, so each span's vertical offset is read by reflection.
        java.lang.reflect.Field offsetY = OffsetSpan.class.getDeclaredField("offsetY");
        offsetY.setAccessible(true);
        OffsetSpan[] spans = ((android.text.Spanned) dots.getText()).getSpans(0, dots.getText().length(), OffsetSpan.class);
        // The text must already hold three OffsetSpan dots before start.
        assertEquals(3, spans.length);

        dots.start();
        assertTrue(dots.isPlaying());
        // Robolectric ends animators at once, so each is moved to a quarter of its period: the top
        // of its jump.
        java.lang.reflect.Field animators = DotsTextView.class.getDeclaredField("animators");
        animators.setAccessible(true);
        // getDuration() / 4 is integer division, so a 1000 ms animator would move to 250 ms.
        for (android.animation.ObjectAnimator animator : (android.animation.ObjectAnimator[]) animators.get(dots)) {
            animator.setCurrentPlayTime(animator.getDuration() / 4);
        }
        // A negative offsetY means the dot is raised, and each must be more than one pixel above
        // rest.
        for (OffsetSpan span : spans) {
            assertTrue((float) offsetY.get(span) < -1);
        }

        // stop must put every span back at exactly 0, not leave any mid-jump.
        dots.stop();
        assertFalse(dots.isPlaying());
        for (OffsetSpan span : spans) {
            assertEquals(0f, (float) offsetY.get(span), 0f);
        }
    }

    @Test
    public void underlineFollowsThePagerFadesAndKeepsItsPage() {
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter of three plain views that the pager itself adds and removes.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        UnderlinePageIndicator indicator = new UnderlinePageIndicator(activity);
        android.widget.LinearLayout screen = new android.widget.LinearLayout(activity);
        // An indicator 300 by 10 sits above a 300 by 300 pager, so both have sizes once the
        // content is laid out.
        screen.addView(indicator, 300, 10);
        screen.addView(pager, 300, 300);
        activity.setContentView(screen);
        indicator.setViewPager(pager);
        pager.setCurrentItem(2);
        // After setViewPager, selecting page 2 is reflected at once in the saved position.
        assertEquals(2, ((SavedState) indicator.onSaveInstanceState()).position);
        // 100 steps of 30 ms advance the looper 3000 ms, after which the underline's paint alpha
        // must have reached 0.
        for (int frame = 0; frame < 100; frame++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, indicator.paint.getAlpha());

        // The state is written to a Parcel and rewound to position 0, without which the read would
        // start at the end. It is then read back through SavedState.CREATOR, and a new indicator
        // restores page 2 from it.
        Parcelable saved = indicator.onSaveInstanceState();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UnderlinePageIndicator restored = new UnderlinePageIndicator(activity);
        restored.onRestoreInstanceState((Parcelable) SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(2, ((SavedState) restored.onSaveInstanceState()).position);
    }

    @Test
    public void inputDialogHandsBackTheTextAndTogglesMasking() {
        InputDialog dialog = new InputDialog(activity, "Wi-Fi password", "password");
        final String[] typed = new String[1];
        dialog.setInputCallback(text -> typed[0] = text);
        dialog.show();
        View confirm = dialog.findViewById(R.id.button1);
        EditText field = (EditText) dialog.findViewById(R.id.edit_text_1);
        // The confirm button starts disabled and is enabled once the field has text.
        assertFalse(confirm.isEnabled());
        field.setText("secret");
        assertTrue(confirm.isEnabled());

        ((CheckBox) dialog.findViewById(R.id.checkbox_1)).setChecked(true);
        // Checking the box leaves plain TYPE_CLASS_TEXT; unchecking adds
        // TYPE_TEXT_VARIATION_PASSWORD back.
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
        ((CheckBox) dialog.findViewById(R.id.checkbox_1)).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());

        // Confirm hands the field's text to the input callback and dismisses the dialog.
        confirm.performClick();
        assertEquals("secret", typed[0]);
        assertFalse(dialog.isShowing());

        // A second dialog checks the other button: button2 calls the cancel callback and
        // dismisses.
        InputDialog cancelled = new InputDialog(activity, "Wi-Fi password", "password");
        final boolean[] heard = new boolean[1];
        cancelled.setCancelCallback(() -> heard[0] = true);
        cancelled.show();
        cancelled.findViewById(R.id.button2).performClick();
        assertTrue(heard[0]);
        assertFalse(cancelled.isShowing());
    }

    @Test
    public void sectionHeaderStaysPinnedWhileItsSectionScrolls() {
        // Two sections, each a header then ten networks, so the headers sit at 0 and 11 and the
        // networks at 1 to 10 and 12 to 21.
        List<com.xd.keywifi.connect.c.AccessPoint> items = new ArrayList<com.xd.keywifi.connect.c.AccessPoint>();
        for (String section : new String[] {"Open", "Secured"}) {
            items.add(com.xd.keywifi.connect.c.AccessPoint.header(section));
            for (int i = 0; i < 10; i++) {
                items.add(com.xd.keywifi.connect.c.AccessPoint.network(org.robolectric.shadows.ShadowScanResult
                    .newInstance(section + i, "02:00:00:00:00:0" + i, "[ESS]", -60, 2412)));
            }
        }
        com.xd.keywifi.connect.a.ApAdapter adapter = new com.xd.keywifi.connect.a.ApAdapter(activity);
        adapter.setItems(items);
        PinnedSectionListView list = new PinnedSectionListView(activity, null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Row 4 lies in the first section, so the header at 0 is pinned. Row 15 lies in the
        // second, so the pinned header becomes 11. Idling after each selection lets the scroll and
        // pinning run.
        list.setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.pinnedSection.position);
        list.setSelection(15);
        ShadowLooper.idleMainLooper();
        assertEquals(11, list.pinnedSection.position);
    }

    @Test
    public void checkViewGoesFromLoadingToChecked() {
        // A new view shows its loading image. showChecked hides it and shows the check button,
        // selected.
        CheckStatusView check = new CheckStatusView(activity);
        assertEquals(View.VISIBLE, check.findViewById(R.id.iv_loading).getVisibility());
        check.showChecked();
        assertEquals(View.GONE, check.findViewById(R.id.iv_loading).getVisibility());
        assertTrue(check.findViewById(R.id.btn_check).isSelected());
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_check).getVisibility());
    }
}
