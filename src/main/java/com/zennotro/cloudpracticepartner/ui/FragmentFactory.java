/*
 * Caches one fragment per class in a static map and reuses it: createFragment builds an instance
 * through the no-arg constructor only on a cache miss, then passes any non-null bundle to it,
 * whether new or cached.
 */
package com.zennotro.cloudpracticepartner.ui;

import android.os.Bundle;

import com.zennotro.cloudpracticepartner.ui.fragment.BaseMainFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment工厂，按Class缓存并复用Fragment实例。
 * 
 * 
 */
public class FragmentFactory {

	public static Map<Class<? extends BaseMainFragment>, BaseMainFragment> mFragmentMap = new HashMap<Class<? extends BaseMainFragment>, BaseMainFragment>();

	public static BaseMainFragment createFragment(
			Class<? extends BaseMainFragment> clzz, Bundle bundle) {
		BaseMainFragment fragment = mFragmentMap.get(clzz);
		// A failed construction caches nothing, so null is returned and the next call for that
		// class tries again.
		if (fragment == null && clzz != null) {
			try {
				fragment = clzz.newInstance();
				mFragmentMap.put(clzz, fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bundle != null && fragment != null) {
			fragment.setBundle(bundle);
		}
		return fragment;
	}
}
