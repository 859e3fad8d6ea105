package com.xd.keywifi.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Three dots after the text that jump one after another while playing.
 */
public class DotsTextView extends TextView {
    private static final int PERIOD = 1500;
    private final OffsetSpan[] dots = {new OffsetSpan(), new OffsetSpan(), new OffsetSpan()};
    private final ObjectAnimator[] animators = new ObjectAnimator[dots.length];
    private boolean playing;

    public DotsTextView(Context context) {
        this(context, null);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence text = getText();
        SpannableString spannable = new SpannableString(text + "...");
        float jump = -getTextSize() / 4;
        for (int i = 0; i < dots.length; i++) {
            spannable.setSpan(dots[i], text.length() + i, text.length() + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            animators[i] = ObjectAnimator.ofFloat(dots[i], "translationY", 0, jump);
            animators[i].setEvaluator(new SineEvaluator(this));
            animators[i].setDuration(PERIOD);
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setStartDelay(PERIOD / 6 * i);
        }
        animators[dots.length - 1].addUpdateListener(new DotsUpdateListener(this));
        setText(spannable, BufferType.SPANNABLE);
    }

    public void start() {
        playing = true;
        for (ObjectAnimator animator : animators) {
            animator.start();
        }
    }

    public void stop() {
        playing = false;
        for (int i = 0; i < animators.length; i++) {
            animators[i].cancel();
            dots[i].setTranslationY(0);
        }
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }
}
