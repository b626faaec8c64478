/*
 * Empty abstract support-library Fragment base that adds no behavior.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
