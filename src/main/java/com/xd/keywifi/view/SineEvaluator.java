/*
 * Animator evaluator returning the positive half of one sine cycle, scaled by the span between the
 * start and end values.
 */
package com.xd.keywifi.view;

import android.animation.TypeEvaluator;

class SineEvaluator implements TypeEvaluator {

    final DotsTextView dotsView;

    SineEvaluator(DotsTextView dotsView) {
        this.dotsView = dotsView;
    }

    public Number evaluateNumber(float fraction, Number startValue, Number endValue) {
        // The result is the offset itself, not start plus offset. With start 0 and end 10,
        // fraction 0.25 gives 10 and fraction 0.5 gives 0. Fraction 0.75 also gives 0, because
        // negative sine is clamped.
        return Math.max(0.0, Math.sin(fraction * Math.PI * 2.0)) * (endValue.floatValue() - startValue.floatValue());
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateNumber(fraction, (Number) startValue, (Number) endValue);
    }
}
