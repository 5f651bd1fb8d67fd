/*
 * Records a view's translation, scale, alpha and layout size as a snapshot object kept in the
 * view's tag under a resource key, so one view can carry several named snapshots at once.
 * captureState copies the live view into the snapshot for a key, creating and tagging it when
 * absent. applyState writes a stored snapshot back at once. animateToState tweens over 200 ms from
 * a fresh capture under R.id.state_current to the snapshot stored under a given key. StateAnimator
 * wraps that animator, which is null when there is no target or no end snapshot, so callers can
 * chain listeners without checking.
 */
package com.solvimex.emoa.widget.imageWather;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.emoa.zjyd.R;

class ViewState {

    float translationX;
    float translationY;
    float scaleX;
    float scaleY;
    float alpha;
    int width;
    int height;
    /**
     * The key this snapshot was created for; copyState gives the copy a new key but does not
     * attach it to any view.
     */
    int tagKey;


    /**
     * Private, so snapshots come only from captureState and copyState.
     */
    private ViewState(int tagKey) {
        this.tagKey = tagKey;
    }

    static void clearTag(View view, int tagKey) {
        if (view == null) {
            return;
        }
        view.setTag(tagKey, null);
    }

    /**
     * Copies all seven values into a fresh object; getState and applyState only see it once the
     * caller stores it with setTag under tagKey. The source must be non-null.
     */
    static ViewState copyState(ViewState state, int tagKey) {
        ViewState newState = new ViewState(tagKey);
        newState.width = state.width;
        newState.height = state.height;
        newState.translationX = state.translationX;
        newState.translationY = state.translationY;
        newState.scaleX = state.scaleX;
        newState.scaleY = state.scaleY;
        newState.alpha = state.alpha;
        return newState;
    }

    /**
     * Returns null for a null view or an empty tag slot; anything other than a ViewState stored
     * under the key makes the cast throw ClassCastException.
     */
    static ViewState getState(View view, int tagKey) {
        if (view == null) {
            return null;
        } else {
            if (view.getTag(tagKey) != null) {
                return (ViewState) view.getTag(tagKey);
            }
            return null;
        }
    }

    /**
     * Does nothing when no snapshot is stored under the key.
     */
    static void applyState(View view, int tagKey) {
        ViewState viewState = getState(view, tagKey);
        if (viewState != null) {
            view.setTranslationX(viewState.translationX);
            view.setTranslationY(viewState.translationY);
            view.setScaleX(viewState.scaleX);
            view.setScaleY(viewState.scaleY);
            view.setAlpha(viewState.alpha);
            // The size is written, and a layout pass requested, only when it differs, so repeated
            // calls with an unchanged size cost no relayout; the view must already have layout
            // params.
            if (view.getLayoutParams().width != viewState.width ||
                view.getLayoutParams().height != viewState.height) {
                view.getLayoutParams().width = viewState.width;
                view.getLayoutParams().height = viewState.height;
                view.requestLayout();
            }
        }
    }

    static StateAnimator animateToState(final View target, int viewTagKey) {
        ValueAnimator animator = null;
        if (target != null) {
            // The start snapshot overwrites any earlier one under R.id.state_current, so it always
            // reflects the view at the moment the animator is built.
            final ViewState start = captureState(target, R.id.state_current);
            // A view not yet laid out reports 0x0; the size from the R.id.state_origin snapshot is
            // used instead, when present, so the size tween does not start from zero.
            if (start.width == 0 && start.height == 0) {
                ViewState originState = getState(target, R.id.state_origin);
                if (originState != null) {
                    start.setWidth(originState.width).setHeight(originState.height);
                }
            }
            final ViewState end = getState(target, viewTagKey);
            if (end != null) {
                // Each property runs start + (end - start) * value as value goes 0 to 1;
                // translationX from 0 to 100 is 25 at value 0.25.
                animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        target.setTranslationX(start.translationX +
                                (end.translationX - start.translationX) * value);
                        target.setTranslationY(start.translationY +
                                (end.translationY - start.translationY) * value);
                        target.setScaleX(start.scaleX + (end.scaleX - start.scaleX) * value);
                        target.setScaleY(start.scaleY + (end.scaleY - start.scaleY) * value);
                        target.setAlpha(start.alpha + (end.alpha - start.alpha) * value);
                        // Size is tweened only when both width and height change and the end size
                        // is non-zero; going from 100x200 to 300x200 leaves the size alone because
                        // the heights match.
                        if (start.width != end.width && start.height != end.height &&
                            end.width != 0 && end.height != 0) {
                            // The int cast truncates: width 100 to 300 at value 0.5 gives 200, at
                            // 0.333 gives 166.
                            target.getLayoutParams().width = (int) (start.width +
                                    (end.width - start.width) * value);
                            target.getLayoutParams().height = (int) (start.height +
                                    (end.height - start.height) * value);
                            target.requestLayout();
                        }
                    }
                });
            }
        }
        // A wrapper is returned even when no animator was built, in which case getAnimator returns
        // null.
        return new StateAnimator(animator);

    }

    /**
     * Reuses the stored snapshot object when there is one, so holders of that reference see the
     * new values; a null view gives null.
     */
    static ViewState captureState(View view, int tagKey) {
        if (view == null) {
            return null;
        }
        ViewState state = getState(view, tagKey);
        if (state == null) {
            state = new ViewState(tagKey);
            view.setTag(tagKey, state);
        }
        state.width = view.getWidth();
        state.height = view.getHeight();
        state.translationX = view.getTranslationX();
        state.translationY = view.getTranslationY();
        state.scaleX = view.getScaleX();
        state.scaleY = view.getScaleY();
        state.alpha = view.getAlpha();
        return state;
    }

    ViewState setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    ViewState setHeight(int height) {
        this.height = height;
        return this;
    }

    ViewState setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    /**
     * Scales relative to the current value: 2 times 0.5 gives 1.
     */
    ViewState multiplyScaleX(float multiplier) {
        scaleX = scaleX * multiplier;
        return this;
    }

    ViewState setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    ViewState setTranslationX(float translationX) {
        this.translationX = translationX;
        return this;
    }

    ViewState setTranslationY(float y) {
        this.translationY = y;
        return this;
    }

    ViewState setWidth(int width) {
        this.width = width;
        return this;
    }

    static class StateAnimator {
        ValueAnimator animator;

        StateAnimator(ValueAnimator animator) {
            this.animator = animator;
        }

        /**
         * Silently ignored when there is no animator; returns this for chaining.
         */
        StateAnimator addListener(Animator.AnimatorListener listener) {
            if (animator != null) {
                animator.addListener(listener);
            }
            return this;
        }

        ValueAnimator getAnimator() {
            return animator;
        }
    }

}
