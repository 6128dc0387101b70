/*
 * Backs a Spinner with an ordered key-to-value map instead of ArrayAdapter's own list: keys are
 * the text the rows display, and values are the data kept behind them. Every setData overload
 * builds a LinkedHashMap and hands it to setData(Map), so insertion order fixes each entry's
 * position, and getCount, getItemKey and getItemValue find positions by walking that map. An
 * optional placeholder entry can take position 0, and getView and getDropDownView draw it in the
 * hint colour. None of the setters notify observers, so a spinner already showing the adapter
 * refreshes only after notifyDataSetChanged.
 */
package com.zalridex.common.framework.ui.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalridex.common.framework.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KeyValueSpinnerAdapter extends ArrayAdapter implements KeyValueItemSelectedListener {

    private static final String TAG = KeyValueSpinnerAdapter.class.getSimpleName();
    /**
     * True when position 0 holds the placeholder entry, and drives the hint colouring of that row.
     */
    private boolean mInvalidFirstIndex = false;
    private Map<String, String> mData;
    private String mDefaultInitialKey;

    public KeyValueSpinnerAdapter(Context context, int resource) {
        super(context, resource);
        mData = new LinkedHashMap<>();
    }

    public KeyValueSpinnerAdapter(Context context, int resource, Map<String, String> data) {
        super(context, resource);
        setData(data);
    }

    public KeyValueSpinnerAdapter(Context context, int resource, List<String> keyList, List<String> valueList) {
        super(context, resource);
        setData(keyList, valueList);
    }

    public void setDefaultInitialKey(String initialKey) {
        mDefaultInitialKey = initialKey;
    }

    /**
     * Stores the caller's map itself, so later changes to it show through, including those made by
     * addData; a null map makes getCount report 0.
     */
    public void setData(Map<String, String> data) {
        mData = data;
    }

    public void setData(List<String> data) {
        if (data == null) {
            Log.e(TAG, "Bad input to KeyValueSpinnerAdapter");
            return;
        }

        // Each string becomes both key and value, so ["A","B"] gives {A=A, B=B}; a repeated string
        // keeps its first position.
        Map<String, String> map = new LinkedHashMap<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            map.put(data.get(i), data.get(i));
        }
        setData(map);
    }

    public void setData(List<String> keyList, List<String> valueList) {
        if (keyList == null || valueList == null || keyList.size() != valueList.size()) {
            Log.e(TAG, "Bad input to KeyValueSpinnerAdapter");
            return;
        }

        // A repeated key keeps its first position but takes the later value, so keys [A,B,A] with
        // values [1,2,3] give {A=3, B=2}, which is two rows and not three.
        Map<String, String> map = new LinkedHashMap<>(keyList.size());
        for (int i = 0; i < keyList.size(); i++) {
            map.put(keyList.get(i), valueList.get(i));
        }
        setData(map);
    }

    public void setData(List<String> keyList, List<String> valueList, boolean addInvalidFirstIndex) {
        // On bad input this returns before touching the flag, so the previous data and placeholder
        // state stay in effect.
        if (keyList == null || valueList == null || keyList.size() != valueList.size()) {
            Log.e(TAG, "Bad input to KeyValueSpinnerAdapter");
            return;
        }

        mInvalidFirstIndex = addInvalidFirstIndex;

        LinkedHashMap<String, String> map = new LinkedHashMap<>(keyList.size());

        if (mInvalidFirstIndex) {
            // The placeholder text comes from setDefaultInitialKey when that is non-empty, and
            // otherwise from the string resource, so setDefaultInitialKey must be called before
            // this overload for it to take effect; the placeholder maps to an empty value.
            String initialKey = TextUtils.isEmpty(mDefaultInitialKey) ? getContext().getString(R.string.spinner_default_initial_key) : mDefaultInitialKey;
            map.put(initialKey, "");
        }

        for (int i = 0; i < keyList.size(); i++) {
            map.put(keyList.get(i), valueList.get(i));
        }
        setData(map);
    }

    public void setInvalidFirstIndex(boolean invalidFirstIndex) {
        mInvalidFirstIndex = invalidFirstIndex;
    }

    public void addData(String key, String value) {
        mData.put(key, value);
    }

    public Map<String, String> getData() {
        return mData;
    }

    /**
     * Walks the keys in insertion order and returns the zero-based index of the first equal one,
     * so key B in {A, B, C} gives 1; the contains check returns -1 early, so the loop never runs
     * past the end.
     */
    public int getPositionOfKey(Object key) {
        if (!mData.keySet().contains(key)) {
            return -1;
        }

        Iterator it = mData.keySet().iterator();
        int i = 0;
        while (i < mData.keySet().size()) {
            if (it.next().equals(key)) {
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * Values can repeat, so this returns the first match; with the placeholder on, an empty-string
     * value resolves to position 0.
     */
    public int getPositionOfValue(Object value) {
        if (!mData.values().contains(value)) {
            return -1;
        }

        Iterator it = mData.values().iterator();
        int i = 0;
        while (i < mData.values().size()) {
            if (it.next().equals(value)) {
                return i;
            }
            i++;
        }

        return -1;
    }

    public Object getKeyForValue(Object value) {
        int position = getPositionOfValue(value);
        if (position == -1) {
            return null;
        }

        return getItemKey(position);
    }

    public Object getValueForKey(Object key) {
        int position = getPositionOfKey(key);
        if (position == -1) {
            return null;
        }

        return getItemValue(position);
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // ArrayAdapter.getView shows getItem's result as the row text, so returning the key here
        // is what makes keys the displayed labels.
        return getItemKey(position);
    }

    @Override
    public Object getItemKey(int position) {
        // Walks linearly from the start; position must be below getCount(), otherwise the final
        // next() throws NoSuchElementException.
        Iterator it = mData.keySet().iterator();
        int i = 0;
        while (i < position) {
            it.next();
            i++;
        }

        return it.next();
    }

    @Override
    public Object getItemValue(int position) {
        Iterator it = mData.values().iterator();
        int i = 0;
        while (i < position) {
            it.next();
            i++;
        }

        return it.next();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);

        if (mInvalidFirstIndex && position == 0) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.fieldHintText));
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.fieldEditText));
        }
        return view;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

        if (mInvalidFirstIndex && position == 0) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.fieldHintText));
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.fieldEditText));
        }

        int padding = (int)getContext().getResources().getDimension(R.dimen.spinner_dropdown_padding);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
