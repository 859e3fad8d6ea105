/*
 * RelativeLayout that, on a tap its gesture detector accepts, draws a circle growing from the
 * touch point or the centre and fading over lifetime milliseconds, and reports the tap as an item
 * click when its parent is a ListView. startRipple sets radius and centre and raises running; draw
 * then renders one frame per pass, posts frameTask frameDelay ms ahead and counts frame up until
 * frame * frameDelay reaches lifetime, where all counters reset. onSizeChanged supplies the size
 * and the scale pulse, so it must run before a tap.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xd.halowifi.R;
import com.xd.keywifi.Styleables;

/**
 * Relative layout that draws an expanding ripple circle when it is tapped.
 */
public class RippleView extends RelativeLayout {

    /**
     * With the defaults, 200 / 10 gives 20 drawn frames, frames 0 to 19, before the resetting
     * pass.
     */
    private static final int DEFAULT_FRAME_DELAY = 10;
    private static final int DEFAULT_LIFETIME = 200;
    private static final int DEFAULT_ALPHA = 84;

    private static final int RIPPLE_RECTANGLE = 0;
    private static final int RIPPLE_OVAL = 2;
    private static final int RIPPLE_SIMPLE_RECTANGLE = 1;
    private int frameDelay = DEFAULT_FRAME_DELAY;
    private int lifetime = DEFAULT_LIFETIME;
    private int startAlpha = DEFAULT_ALPHA;
    private int rippleColor;
    /**
     * These boxed fields, the handler, paint and gesture detector are set only by readAttributes,
     * which every constructor calls. Edit mode leaves them null.
     */
    private Integer rippleType;
    private Boolean animated;
    private Boolean centered;
    private int inset;
    private float scaleFactor;
    private int animDuration;
    private ScaleAnimation scaleAnimation;
    private Handler handler;
    private float maxRadius = 0;
    private float centerX = -1;
    private float centerY = -1;
    private boolean running = false;
    private int frame = 0; // number of frame
    private int bitmapFrames = 0;
    /**
     * -1 until the clipped-content phase starts; it then holds the milliseconds left at that
     * moment, the span over which the bitmap circle grows, while bitmapFrames counts frames since.
     */
    private int fadeFrames = -1;
    private final Runnable frameTask = new RippleInvalidator(this);

    /**
     * Drawing cache grabbed at the first simple-rectangle ripple and reused by every later one.
     */
    private Bitmap contentCache;
    private GestureDetector gestureDetector;
    private int viewWidth;
    private int viewHeight;
    private Paint ripplePaint;

    public RippleView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * @param context a reference to the context
     */
    public RippleView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Draws an opaque circle into a blank bitmap of the cache size, then SRC_IN keeps cached
     * pixels only where the circle is; the caller recycles the result.
     */
    private Bitmap createClippedBitmap(int radius) {
        final Bitmap bitmap = Bitmap.createBitmap(contentCache.getWidth(), contentCache.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect src = new Rect((int) (this.centerX - radius), (int) (this.centerY - radius), (int) (this.centerX + radius), (int) (this.centerY + radius));

        paint.setAntiAlias(true);

        // clear canvas
        canvas.drawARGB(0, 0, 0, 0);

        // draw circle
        canvas.drawCircle(this.centerX, this.centerY, radius, paint);

        // keep only the content inside the circle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The same rect serves as source and destination, so the content stays where it sits in
        // the view.
        canvas.drawBitmap(contentCache, src, src, paint);
        return bitmap;
    }

    private void startRipple(float x, float y) {
        if (!running) {
            if (animated) {
                startAnimation(scaleAnimation);
            }
            this.maxRadius = Math.max(viewWidth, viewHeight);
            // Example: a 200x100 view with inset 0 gives maxRadius 100, or 200 for RIPPLE_OVAL,
            // which keeps the full larger side.
            if (rippleType != RIPPLE_OVAL) this.maxRadius /= 2;
            this.maxRadius -= inset;

            if (centered || rippleType == RIPPLE_SIMPLE_RECTANGLE) {
                this.centerX = getMeasuredWidth() / 2;
                this.centerY = getMeasuredHeight() / 2;
            } else {
                this.centerX = x;
                this.centerY = y;
            }

            this.running = true;
            if (rippleType == RIPPLE_SIMPLE_RECTANGLE && contentCache == null)
                contentCache = getDrawingCache(true);
            invalidate();
        }
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        if (isInEditMode()) return;
        // Attributes are read by position, so these indices must match the order of
        // Styleables.RippleView.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.RippleView);
        rippleColor = a.getColor(4, getResources().getColor(R.color.app_orange));
        rippleType = a.getInt(6, RIPPLE_RECTANGLE);
        animated = a.getBoolean(8, false);
        centered = a.getBoolean(5, true);
        lifetime = a.getInteger(2, lifetime);
        frameDelay = a.getInteger(1, frameDelay);
        startAlpha = a.getInteger(0, startAlpha);
        inset = a.getDimensionPixelSize(7, 0);
        handler = new Handler();
        scaleFactor = a.getFloat(9, 1.03f);
        animDuration = a.getInt(3, 200);
        a.recycle();

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(rippleColor);
        ripplePaint.setAlpha(startAlpha);

        // A layout skips its own drawing by default, so this lets the ripple show; the drawing
        // cache feeds getDrawingCache, and clickable makes super.onTouchEvent consume the gesture
        // so its later events keep arriving.
        this.setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
        this.setDrawingCacheEnabled(true);
        this.setClickable(true);
    }

    /**
     * When the parent is a ListView, looks up this row's position and id and calls its click or
     * long-click listener if one is set; otherwise does nothing.
     */
    void dispatchListItemClick(Boolean longClick) {
        if (getParent() instanceof ListView) {
            int pos = ((ListView) getParent()).getPositionForView(this);
            long id = ((ListView) getParent()).getItemIdAtPosition(pos);
            if (longClick) {
                if (((ListView) getParent()).getOnItemLongClickListener() != null)
                    ((ListView) getParent()).getOnItemLongClickListener().onItemLongClick(((ListView) getParent()), this, pos, id);
            } else {
                if (((ListView) getParent()).getOnItemClickListener() != null)
                    ((ListView) getParent()).getOnItemClickListener().onItemClick(((ListView) getParent()), this, pos, id);
            }
        }
    }

    /**
     * Sets up the ripple position.
     *
     * @param event provides the exact ripple center
     */
    public void startRippleAt(MotionEvent event) {
        startRipple(event.getX(), event.getY());
    }

    /**
     * Draws the current frame of the ripple over the children and schedules the next frame.
     *
     * @param canvas on which the ripple is drawn
     */
    @Override
    public void draw(@NonNull final Canvas canvas) {
        // Children are drawn first, so the ripple lies over them.
        super.draw(canvas);
        if (!running) return;
        // Progress is frame * frameDelay / lifetime. At the end the state is reset and one more
        // redraw erases the last circle. Each pass gets the canvas as its caller saved it, so
        // nothing is restored here.
        if (lifetime <= frame * frameDelay) {
            running = false;
            frame = 0;
            fadeFrames = -1;
            bitmapFrames = 0;

            invalidate();

        } else {
            handler.postDelayed(frameTask, frameDelay);
            if (frame == 0) {
                canvas.save();
            }

            // The radius grows linearly: frame 10 with the defaults gives 10 * 10 / 200 = 0.5 of
            // maxRadius.
            canvas.drawCircle(centerX, centerY, maxRadius * ((float) frame * frameDelay / lifetime), ripplePaint);
            // setColor also sets alpha, so the clipped bitmap is drawn fully opaque; rippleColor
            // is put back after it.
            ripplePaint.setColor(Color.parseColor("#ffff4444"));
            if (rippleType == RIPPLE_SIMPLE_RECTANGLE && contentCache != null
                    && (float) frame * frameDelay / lifetime > 0.4f) {
                // Example with the defaults: progress first passes 0.4 at frame 9 (90 / 200 =
                // 0.45), so fadeFrames becomes 200 - 90 = 110.
                if (fadeFrames == -1) {
                    fadeFrames = lifetime - (frame * frameDelay);
                }

                bitmapFrames++;
                // The bitmap circle grows over those 110 ms: at bitmapFrames 5 its radius is 5 *
                // 10 / 110, about 0.45 of maxRadius.
                Bitmap b = createClippedBitmap((int) (maxRadius * ((float) bitmapFrames * frameDelay / fadeFrames)));
                canvas.drawBitmap(b, 0, 0, ripplePaint);
                b.recycle();
            }
            ripplePaint.setColor(rippleColor);
            // Simple rectangles keep startAlpha until progress passes 0.6 and then fade with the
            // bitmap phase; other types fade linearly with progress, frame 10 of the defaults
            // giving 84 - 42 = 42.
            if (rippleType == RIPPLE_SIMPLE_RECTANGLE) {
                if ((float) frame * frameDelay / lifetime > 0.6f) {
                    // Example: at frame 13, bitmapFrames is 5, so alpha is (int) (84 - 84 * 50 /
                    // 110) = 45.
                    ripplePaint.setAlpha((int) (startAlpha - startAlpha * ((float) bitmapFrames * frameDelay / fadeFrames)));
                } else {
                    ripplePaint.setAlpha(startAlpha);
                }
            } else
                ripplePaint.setAlpha((int) (startAlpha - startAlpha * ((float) frame * frameDelay / lifetime)));
            frame++;
        }
    }

    /**
     * Get the color of the ripple
     *
     * @return color of the ripple in ARGB format (0xAARRGGBB)
     */
    public int getRippleColor() {
        return this.rippleColor;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Every event bound for the children is also fed to onTouchEvent, so taps on child views
        // still start a ripple; interception itself is left to the default.
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldw, final int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.viewWidth = width;
        this.viewHeight = height;

        // Scales from 1 to scaleFactor about the centre and back once, so the pulse lasts twice
        // animDuration.
        this.scaleAnimation = new ScaleAnimation(1.0f, scaleFactor, 1.0f,
                scaleFactor, width / 2, height / 2);
        scaleAnimation.setDuration(animDuration);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        // A ripple and an item click follow only when the gesture detector returns true for this
        // event.
        if (gestureDetector.onTouchEvent(event)) {
            startRippleAt(event);
            dispatchListItemClick(false);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set the color of the ripple
     *
     * @param rippleColor in ARGB format (i.e. 0xAARRGGBB)
     */
    public void setRippleColor(final int rippleColor) {
        // draw copies rippleColor into ripplePaint only after each circle, so the next circle
        // drawn still uses the previous colour.
        this.rippleColor = rippleColor;
    }

}
