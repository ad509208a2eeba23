package com.jalteVik.HiMaster.clazzBase;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The add-friend list: section header rows stay pinned at the top, as in the pull-to-refresh
 * fork's PinnedSectionListView, which this names in the project's own package.
 */
public class PinnedSectionListView extends com.handmark.pulltorefresh.library.base.PinnedSectionListView {

	public interface PinnedSectionListAdapter
			extends com.handmark.pulltorefresh.library.base.PinnedSectionListView.PinnedSectionListAdapter {
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
