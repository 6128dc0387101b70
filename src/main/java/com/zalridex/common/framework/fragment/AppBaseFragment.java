/*
 * An empty abstract base over the AndroidX Fragment, which AppDomainFragment extends.
 */
package com.zalridex.common.framework.fragment;

import androidx.fragment.app.Fragment;

public abstract class AppBaseFragment extends Fragment {
}
