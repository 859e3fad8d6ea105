/*
 * Draws a five-slot star rating from an integer score where every 2 points is a full star and an
 * odd remainder adds a half star; leftover slots get empty stars. setRating stores the score and
 * redraws.
 */
package com.xd.keywifi.find.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xd.halowifi.R;

public class ScoreBar extends View {
    private int rating;
    private Bitmap fullStar;
    private Bitmap emptyStar;
    private Bitmap halfStar;
    private Paint paint;
    private final String tag = "ScoreBar";
    private int spacing = 3;
    private int cursorX = 0;

    public ScoreBar(Context context) {
        super(context);
        loadStarBitmaps(context);
    }

    public ScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStarBitmaps(context);
    }

    public ScoreBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStarBitmaps(context);
    }

    private void loadStarBitmaps(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        // All three bitmaps are decoded once per view at construction.
        fullStar =
                BitmapFactory.decodeResource(this.getResources(), R.drawable.app_start_full);
        emptyStar =
                BitmapFactory.decodeResource(this.getResources(), R.drawable.app_start_empty);
        halfStar =
                BitmapFactory.decodeResource(this.getResources(), R.drawable.app_start_half);
    }

    public int getRating() {
        return rating;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cursorX = 0;
        int loopRating = rating;
        int starCount = 0;
        // Full stars aren't capped: a rating of 12 draws six.
        while (loopRating - 2 >= 0) {
            loopRating -= 2;
            canvas.drawBitmap(fullStar, cursorX, 0, paint);
            // Each star is followed by spacing, including the last.
            cursorX += fullStar.getWidth() + spacing;
            starCount++;
        }

        // The half star appears only when fewer than five stars are drawn, e.g. 7 gives three
        // full, one half and one empty, while 11 gives five full and nothing else.
        if (starCount < 5 && rating % 2 != 0) {
            canvas.drawBitmap(halfStar, cursorX, 0, paint);
            cursorX += halfStar.getWidth() + spacing;
            starCount++;
        }

        if (starCount < 5) {
            for (int i = 0; i < (5 - starCount); i++) {
                canvas.drawBitmap(emptyStar, cursorX, 0, paint);
                cursorX += emptyStar.getWidth() + spacing;
            }
        }
    }

    /**
     * Any int is stored as is; invalidate schedules onDraw to redraw the stars.
     */
    public void setRating(int rating) {
        this.rating = rating;
        invalidate();
    }
}
