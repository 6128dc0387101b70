/*
 * Creates fragments by reflection, from a class or a class name, and shows them through
 * FragmentManager transactions. The string overloads delegate to the class overloads. Every
 * creation path logs failures and returns null rather than throwing.
 */
package com.zalridex.cupi.utils;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalridex.cupi.R;
import com.zalridex.cupi.view.fragment.BottomSheet;

public abstract class FragmentUtils {

    public static final String TAG = FragmentUtils.class.getSimpleName();

    /**
     * commit() schedules the replacement instead of running it at once.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerViewId, fragment).commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Uses R.id.pane_content as the container, so that view must exist in the hosting layout.
        replaceFragment(fragmentManager, R.id.pane_content, fragment);
    }

    /**
     * Any exception from show is printed and swallowed, so the sheet can fail to appear without
     * notice.
     */
    public static void showBottomSheetFragment(FragmentManager manager, BottomSheet bottomSheet, String tag){
        try{
            bottomSheet.show(manager.beginTransaction(), tag);
        }
        catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Needs an accessible no-argument constructor. If instantiation fails, the error is logged and
     * null is returned without any arguments set.
     */
    public static Fragment newFragment(Class<? extends Fragment> cls, Bundle arguments) {
        Fragment fragment = null;

        try {
            fragment = cls.newInstance();
            fragment.setArguments(arguments);
        } catch (InstantiationException e) {
            Log.e(TAG, "Class " + cls + " should define a newFundTransferInstance() method");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Class " + cls + " should define a newFundTransferInstance() method with public access");
        }

        return fragment;
    }

    public static Fragment newFragment(Class<? extends Fragment> fragmentClass) {
        return newFragment(fragmentClass, null);
    }

    public static Fragment newFragment(String className, Bundle arguments) {
        Fragment fragment = null;

        try {
            // The inner call sets null arguments first, and the next line replaces them. className
            // must be the fully qualified name of a Fragment subclass, because the cast is
            // unchecked.
            fragment = newFragment((Class<? extends Fragment>) Class.forName(className));
            if (fragment != null) {
                fragment.setArguments(arguments);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Class " + className + " not found");
        }

        return fragment;
    }

    public static Fragment newFragment(String className) {
        return newFragment(className, null);
    }

}
