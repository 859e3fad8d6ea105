/*
 * Draws a radar disc: a background circle, four concentric rings, a growing set of point bitmaps
 * at random spots, and a pre-rendered sweep bitmap on top that turns 3 degrees per frame while
 * searching. onMeasure sizes the view once and builds the sweep bitmap and the geometry that
 * onDraw relies on, while initialize prepares the 100x100 point bitmaps from one shared mask.
 * While searching is true, onDraw invalidates itself at its end, so frames follow one another
 * until the flag is cleared.
 */
package com.xd.keywifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.xd.keywifi.Styleables;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RadarView extends View {

    private boolean searching = true;

    /**
     * Rotation in degrees; it only grows, by 3 per searching frame, and canvas.rotate accepts
     * values past 360.
     */
    private int rotation = 0;

    private int centerX;
    private int centerY;
    private int margin;

    private int radius;

    private Bitmap radarBitmap;

    private Bitmap dotBitmap;
    /**
     * Example: width 400 gives margin 40 and dotSpacing (360 / 4) / 2 = 45, so point offsets fall
     * in 45..314.
     */
    private int dotSpacing;

    private Bitmap maskBitmap;

    private int ringColor;
    private int sweepColor;
    private int backgroundColor;

    private Canvas radarCanvas;

    private Canvas dotCanvas;

    private int maskRadius = 10;

    private Canvas maskCanvas;

    private int pointStep = 2;

    /**
     * Target number of points; onDraw adds one point per frame until the list reaches it, or trims
     * the list down in one pass.
     */
    private int pointCount = 5;

    // point positions stored as "x/y"
    private List<String> points = new ArrayList<String>();
    private Random random = new Random();

    private Paint paint;

    private Paint sweepPaint;

    private Paint centerPaint;

    private Paint maskPaint;

    private Paint clearPaint;

    private Paint whitePaint;

    /**
     * Five shared bitmaps; point i is drawn with pointBitmaps[i % 5].
     */
    private Bitmap[] pointBitmaps = new Bitmap[5];

    private Matrix matrix;

    private int viewWidth;
    private int viewHeight;

    private Handler handler = new Handler();

    private boolean active = true;

    private Context context;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must come first, because initialize calls initPaints, which copies
        // sweepColor into sweepPaint and centerPaint.
        readAttributes(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Example: AT_MOST 300 with a suggested size of 0 gives 0, EXACTLY 300 gives 300, and an
     * unspecified spec keeps the suggested size.
     */
    private int measureDimension(int measureSpec, int size) {
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                size = specSize;
                break;
            case MeasureSpec.AT_MOST:
                size = Math.min(specSize, size);
                break;
            default:
        }
        return size;
    }

    /**
     * All helper bitmaps are fixed at 100x100. The mask is cleared, then gets a white circle of
     * maskRadius at its centre (50, 50), which the dot and every point bitmap are painted with.
     */
    private void initialize(Context context) {
        paint = new Paint();
        this.context = context;
        maskBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        dotBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // initPaints creates clearPaint, so it has to run before the Xfermode is set on the next
        // line.
        initPaints();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskCanvas = new Canvas(maskBitmap);
        dotCanvas = new Canvas(dotBitmap);
        maskCanvas.drawPaint(clearPaint);
        maskCanvas.drawCircle(50, 50, maskRadius, maskPaint);
        dotCanvas.drawBitmap(maskBitmap, 0, 0, null);
        for (int i = 0; i < pointBitmaps.length; i++) {
            pointBitmaps[i] = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            new Canvas(pointBitmaps[i]).drawBitmap(maskBitmap, 0, 0, null);
        }

    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Indices 0, 1 and 2 of Styleables.RadarView are read as ring, sweep and background
        // colour, each defaulting to opaque white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RadarView, defStyleAttr, 0);
        ringColor = typedArray.getColor(0, 0xffffffff);
        sweepColor = typedArray.getColor(1, 0xffffffff);
        backgroundColor = typedArray.getColor(2, 0xffffffff);
        typedArray.recycle();
    }

    private void drawRadar(Canvas canvas) {
        if (searching) {
            // drawRadar is the last drawing step in onDraw, so only the sweep bitmap is turned,
            // about the view centre.
            canvas.rotate(rotation, centerX, centerY);
            canvas.drawBitmap(radarBitmap, centerX - radarBitmap.getWidth() / 2, centerY - radarBitmap.getHeight() / 2, null);
            rotation += 3;
        } else {
            canvas.drawBitmap(radarBitmap, centerX - radarBitmap.getWidth() / 2, centerY - radarBitmap.getHeight() / 2, null);
        }
    }

    private void initPaints() {
        sweepPaint = new Paint();
        sweepPaint.setColor(sweepColor);
        sweepPaint.setAntiAlias(true);
        matrix = new Matrix();
        centerPaint = new Paint();
        centerPaint.setColor(sweepColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clearPaint = new Paint();
    }

    public void startSearching() {
        searching = true;
        invalidate();
    }

    /**
     * Only clears the flag: the redraw loop ends after the next onDraw, which draws the sweep at
     * its unrotated position.
     */
    public void stopSearching() {
        searching = false;
    }

    /**
     * Returns the target count, which can differ from the number of points drawn until onDraw
     * catches up.
     */
    public int getPointCount() {
        return pointCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(backgroundColor);
        // Filled background disc of radius width / 2; the rings below are stroked at 1, 3/4, 1/2
        // and 1/4 of that radius.
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);

        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(ringColor);
        canvas.drawCircle(centerX, centerY, radius * 3 / 4, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);

        canvas.drawCircle(centerX, centerY, radius * 2 / 4, paint);
        canvas.drawCircle(centerX, centerY, radius * 1 / 4, paint);
        canvas.save();
        canvas.restore();

        if (pointCount > 0) {
            // One point per frame: with pointCount 5 and an empty list, five frames pass before
            // all five show, each placed by its top-left corner.
            if (pointCount > points.size()) {
                int x = dotSpacing + random.nextInt(dotSpacing * 3 * 2);
                int y = dotSpacing + random.nextInt(dotSpacing * 3 * 2);
                points.add(x + "/" + y);
            } else if (pointCount < points.size()) {
                while (!(pointCount >= points.size())) {
                    points.remove(0);
                }
            }
            for (int i = 0; i < points.size(); i++) {
                String[] point = points.get(i).split("/");
                // The newest point, at the end of the list, uses dotBitmap; the others cycle
                // through the five point bitmaps.
                if (i < points.size() - 1) {
                    int index = Math.abs(i % pointBitmaps.length);
                    canvas.drawBitmap(pointBitmaps[index], Integer.parseInt(point[0]), Integer.parseInt(point[1]), null);
                } else {
                    canvas.drawBitmap(dotBitmap, Integer.parseInt(point[0]), Integer.parseInt(point[1]), null);
                }
            }
        }

        drawRadar(canvas);
        // This self-invalidation is what keeps frames coming; once searching is false the loop
        // stops.
        if (searching) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once both sizes are non-zero, later measure passes return here and keep the first
        // geometry and sweep bitmap, even if the spec changes.
        if (viewWidth != 0 && viewHeight != 0) return;
        int w = getSuggestedMinimumWidth();
        int h = getSuggestedMinimumHeight();
        this.viewWidth = measureDimension(widthMeasureSpec, w);
        this.viewHeight = measureDimension(heightMeasureSpec, h);
        if (viewHeight <= 0) viewHeight = viewWidth;

        radarBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        radarCanvas = new Canvas(radarBitmap);

        // Colours run from transparent at angle 0 round to sweepColor at a full turn, so the sweep
        // disc fades in one direction.
        SweepGradient sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, Color.alpha(0), sweepColor);
        sweepPaint.setShader(sweepGradient);
        radarCanvas.concat(matrix);
        // This radius is half the height, while the rings use half the width; for a square view
        // they match.
        radarCanvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2, sweepPaint);
        radarCanvas.drawCircle(viewWidth / 2, viewHeight / 2, 10, centerPaint);

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        margin = viewWidth / 10;
        radius = viewWidth / 2;

        dotSpacing = ((viewWidth - margin) / 4) / 2;
    }

    public void setPointCount(int pointCount) {
        // Takes effect on the next onDraw; there is no invalidate here, so nothing changes while
        // the view is idle.
        this.pointCount = pointCount;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        invalidate();
    }
}
