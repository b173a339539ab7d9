package cn.com.talletia.android.app.common.helper;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

/** Layout animations for the children of a view group. */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Plays the animation resource on each child of viewGroup. delay (ms) is the wait before the
     * first child; animationPlayTime is the delay between children as a fraction of the animation's
     * duration (0 keeps the default of one half).
     */
    public static void setLayoutAnimation(ViewGroup viewGroup, int animationId, int delay, float animationPlayTime) {
        if (viewGroup == null || animationId == 0) return;
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(viewGroup.getContext(), animationId));
        if (animationPlayTime > 0) {
            controller.setDelay(animationPlayTime);
        }
        if (delay > 0) {
            controller.getAnimation().setStartOffset(delay);
        }
        viewGroup.setLayoutAnimation(controller);
        viewGroup.startLayoutAnimation();
    }
}
