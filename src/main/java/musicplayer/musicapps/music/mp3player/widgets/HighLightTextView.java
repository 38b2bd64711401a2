/*
 * A TextView that plays one sweep of a white band across its text by putting a moving
 * LinearGradient on its paint for 1.5 seconds. When the sweep ends by itself, the shader is
 * removed and the listener's onSeekRequested is called. stopHighlight, or a new start, first
 * strips the listeners and then cancels the running sweep, so a cancelled sweep never reports.
 */
package musicplayer.musicapps.music.mp3player.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text whose light band sweeps across it once; the listener hears when the sweep is over. */
public class HighLightTextView extends TextView {
    private ValueAnimator animator;

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startHighlight(Direction direction, HighlightListener listener) {
        stopHighlight();
        // The value runs from -1 to 1 in view widths, so the white middle of the gradient travels
        // from half a width left of the view to half a width past its right edge.
        animator = ValueAnimator.ofFloat(-1f, 1f).setDuration(1500);
        animator.addUpdateListener(animation -> {
            float x = (float) animation.getAnimatedValue() * getWidth();
            // Read again on each frame, so the gradient's ends match the text's current colour.
            int color = getCurrentTextColor();
            getPaint().setShader(new LinearGradient(x, 0, x + getWidth(), 0, new int[]{color, Color.WHITE, color},
                    null, Shader.TileMode.CLAMP));
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getPaint().setShader(null);
                invalidate();
                listener.onSeekRequested();
            }
        });
        animator.start();
    }

    public void stopHighlight() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel would otherwise fire
            // onAnimationEnd and call the listener.
            animator.removeAllListeners();
            animator.cancel();
            getPaint().setShader(null);
        }
    }

    public enum Direction {
        RIGHT
    }

    public interface HighlightListener {
        void onSeekRequested();
    }
}
