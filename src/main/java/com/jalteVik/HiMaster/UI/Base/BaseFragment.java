package com.jalteVik.HiMaster.UI.Base;

import android.support.v4.app.Fragment;

/**
 * Common parent of the new screens' fragments, which live in support FragmentActivities.
 */
public class BaseFragment extends Fragment {
}
