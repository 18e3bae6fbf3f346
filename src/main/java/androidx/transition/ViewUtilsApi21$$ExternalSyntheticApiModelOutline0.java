/*
 * Static helpers that each forward a single call, with no added logic or shared state, to an
 * Android view or job-service method on the object passed in. Most target app bar views, and one
 * each targets a card, a diagonal layout and a job service. No call depends on another, so callers
 * may use them in any order.
 */
package androidx.transition;

import android.animation.StateListAnimator;
import android.app.job.JobParameters;
import android.graphics.drawable.Drawable;
import android.view.ViewOutlineProvider;

import com.evernote.android.job.v21.PlatformJobService;
import com.github.florent37.diagonallayout.DiagonalLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;

public final class ViewUtilsApi21$$ExternalSyntheticApiModelOutline0 {
    /**
     * The flag is passed straight through as the platform's reschedule request, so true asks the
     * job scheduler to run this job again.
     */
    public static void finishJob(PlatformJobService platformJobService, JobParameters jobParameters, boolean z) {
        platformJobService.jobFinished(jobParameters, z);
    }

    public static Drawable getForeground(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    public static ViewOutlineProvider getOutlineProvider(AppBarLayout appBarLayout) {
        return appBarLayout.getOutlineProvider();
    }

    public static StateListAnimator getStateListAnimator(AppBarLayout appBarLayout) {
        return appBarLayout.getStateListAnimator();
    }

    /**
     * True clips the card's drawn content to its outline shape.
     */
    public static void setClipToOutline(MaterialCardView materialCardView, boolean z) {
        materialCardView.setClipToOutline(z);
    }

    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    /**
     * The int is a packed ARGB color, applied only to the ambient part of the elevation shadow.
     */
    public static void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineAmbientShadowColor(i);
    }

    public static void setOutlineProvider(DiagonalLayout diagonalLayout, ViewOutlineProvider viewOutlineProvider) {
        diagonalLayout.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * Same color format as the ambient setter, here for the directional spot shadow.
     */
    public static void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineSpotShadowColor(i);
    }

    public static void setTouchscreenBlocksFocus(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setTouchscreenBlocksFocus(z);
    }
}
