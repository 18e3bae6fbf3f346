package com.oblarix.marw.util;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slides the rows up into place the first time the list shows. Rows made or bound after that
 * first layout pass stay where they are.
 */
public class RecyclerViewAnimator {

    private static final int DURATION = 600;
    private static final int ITEM_DELAY = 50;
    private static final int MAX_DELAY = 800;

    private RecyclerView mRecyclerView;
    private boolean mFirstViewInit = true;
    private boolean mEndPosted;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void onCreateViewHolder(View item) {
        if (mFirstViewInit) {
            item.setTranslationY(mRecyclerView.getResources().getDisplayMetrics().heightPixels);
        }
    }

    public void onBindViewHolder(View item, int position) {
        if (!mFirstViewInit) {
            return;
        }
        if (!mEndPosted) {
            // Runs once the layout pass that binds the first rows is over.
            mEndPosted = true;
            mRecyclerView.post(() -> mFirstViewInit = false);
        }
        item.animate()
                .translationY(0)
                .setStartDelay(Math.min(position * ITEM_DELAY, MAX_DELAY))
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(DURATION)
                .start();
    }
}
