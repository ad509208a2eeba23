// Replacement for the LevelUp Gallery widget (no registry serves it): a horizontally scrolling,
// centre-locking gallery of an adapter's views, built on the platform's Gallery.
package com.scvngr.levelup.views.gallery;

import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery {

    public Gallery(Context context) {
        super(context);
    }

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
