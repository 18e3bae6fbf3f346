/*
 * A small stand-in for the outside library florent37 DiagonalLayout, which no registry here serves.
 * Written in this project from the app's calls alone: the app only calls the inherited
 * View.setOutlineProvider, so a plain FrameLayout suffices.
 */
package com.github.florent37.diagonallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DiagonalLayout extends FrameLayout {

    public DiagonalLayout(Context context) {
        super(context);
    }

    public DiagonalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
