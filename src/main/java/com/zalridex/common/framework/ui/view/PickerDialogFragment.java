/*
 * Shows a dialog with one or two NumberPickers, keeps a summary of the current choice above them,
 * and reports the chosen values to a PickerValueListener when OK is pressed. Callers set ranges,
 * displayed strings, plural resources, values to leave out of the summary, a locking rule and a
 * pending selection through setters. Range data lives in PickerData objects, so it can be given
 * before the views exist and is bound in onCreateView. Every picker change goes through one shared
 * value-change listener, which may lock picker two and then rebuilds the summary. Setters that
 * touch views directly (titles, mode, selection text) work only after onCreateView has run.
 */
package com.zalridex.common.framework.ui.view;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zalridex.common.framework.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerDialogFragment extends DialogFragment {

  public static final int SINGLE_PICKER = 1;
  public static final int DUAL_PICKER = 2;

  private static final String SELECTION_SEPARATOR = ", ";


  private PickerValueListener
      mListener;
  private TextView mSelectionText;
  private TextView mPickerOneTitle;
  private TextView mPickerTwoTitle;
  private NumberPicker mPickerOne;
  private NumberPicker mPickerTwo;
  private PickerData
      mPickerOneData;
  private PickerData
      mPickerTwoData;
  /**
   * Plural string IDs for the summary; 0 means none was set, and setPluralResourceID leaves picker
   * two at 0.
   */
  private int mPickerOnePluralResourceID;
  private int mPickerTwoPluralResourceID;
  private RelativeLayout mPickerDialogOneLayout;
  private RelativeLayout mPickerDialogTwoLayout;
  private int mPickerMode =
      DUAL_PICKER;
  /**
   * Picker values for which that picker's part is left out of the summary; they are compared with
   * NumberPicker.getValue(), not with displayed strings.
   */
  private List<Integer>
      mPickerOneIndicesToIgnore =
      new ArrayList<>();
  private List<Integer>
      mPickerTwoIndicesToIgnore =
      new ArrayList<>();
  /**
   * Selection given before the pickers exist; onViewCreated applies it once and then clears the
   * flag.
   */
  private boolean mPendingSelection;
  private String mPendingValuePickerOne;
  private String mPendingValuePickerTwo;
  /**
   * When set, picker one reaching mPickerOneValueToCorrect forces picker two to
   * mPickerTwoCorrectedValue and disables it.
   */
  private boolean mShouldCorrectFinalDataValue;
  private int mPickerOneValueToCorrect;
  private int mPickerTwoCorrectedValue;



  public interface PickerValueListener {

    /**
     * Receives both picker values, their displayed strings and the summary text shown when OK was
     * pressed.
     */
    void onPickerValueSet(int pickerOneValue, int pickerTwoValue, String pickerOneText,
                          String pickerTwoText,
                          String selectionText);
  }

  public static PickerDialogFragment newInstance() {
    PickerDialogFragment fragment = new PickerDialogFragment();
    return fragment;
  }

  public PickerDialogFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Marks the dialog as not cancelable, so closing it is meant to go through the OK or
    // Cancel buttons.
    setCancelable(false);
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Force the dialog width
    if (getDialog() == null) {
      return;
    }
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public void setPickerMode(int pickerDialogMode) {
    mPickerMode = pickerDialogMode;
    // Only picker two's layout visibility changes; in single mode picker two still exists and its
    // value is still passed to the listener on OK. This touches the view, so it must be called
    // after onCreateView.
    switch (mPickerMode) {
      case DUAL_PICKER:
        mPickerDialogTwoLayout.setVisibility(View.VISIBLE);
        break;
      case SINGLE_PICKER:
        mPickerDialogTwoLayout.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.dialog_picker, container, false);


    mSelectionText = view.findViewById(R.id.picker_dialog_selection_text);
    mPickerDialogOneLayout = view.findViewById(R.id.picker_dialog_1_layout);
    mPickerDialogTwoLayout = view.findViewById(R.id.picker_dialog_2_layout);
    mPickerOne = view.findViewById(R.id.picker_dialog_picker_1);
    mPickerTwo = view.findViewById(R.id.picker_dialog_picker_2);
    // The returned success flag is not used here; if the reflection fails the pickers keep their
    // default text color.
    setNumberPickerTextColor(mPickerOne, ContextCompat.getColor(getContext(), android.R.color.black));
    setNumberPickerTextColor(mPickerTwo, ContextCompat.getColor(getContext(), android.R.color.black ));

    // Set our number pickers
    bindPickerData(mPickerOne, mPickerOneData);
    bindPickerData(mPickerTwo, mPickerTwoData);

    mPickerOneTitle = view.findViewById(R.id.picker_dialog_1_title);
    mPickerTwoTitle = view.findViewById(R.id.picker_dialog_2_title);

    mPickerOne.setOnValueChangedListener(mOnValueChangeListener);
    mPickerTwo.setOnValueChangedListener(mOnValueChangeListener);

    Button okButton = view.findViewById(R.id.picker_dialog_button_ok);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a listener OK returns at once and the dialog is not dismissed.
        if (mListener == null) {
          return;
        }

        // The picker value minus its minimum is used as an index into the displayed strings; a
        // value past the end of the array yields an empty string instead of an exception.
        String pickerOneValue = mPickerOne.getDisplayedValues().length
            > mPickerOne.getValue() - mPickerOne.getMinValue()
            ? mPickerOne.getDisplayedValues()[mPickerOne.getValue() - mPickerOne.getMinValue()] : "";
        String pickerTwoValue = mPickerTwo.getDisplayedValues().length
            > mPickerTwo.getValue() - mPickerTwo.getMinValue()
            ? mPickerTwo.getDisplayedValues()[mPickerTwo.getValue() - mPickerTwo.getMinValue()] : "";
        mListener.onPickerValueSet(mPickerOne.getValue(), mPickerTwo.getValue(), pickerOneValue,
            pickerTwoValue, getSelectionText());

        getDialog().dismiss();
      }
    });

    Button cancelButton = view.findViewById(R.id.picker_dialog_button_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getDialog().dismiss();
      }
    });

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // setSelectedValue ignores calls made before the pickers exist, so a selection stored earlier
    // with setPendingSelection is replayed here, after both pickers have been bound.
    if (mPendingSelection) {
      setSelectedValue(mPendingValuePickerOne, mPendingValuePickerTwo);
      mPendingSelection = false;
    }
  }

  /**
   * set the listener used by the fragment to respond to value selection in the picker on dismiss
   */
  public void setListener(
      PickerValueListener listener) {
    mListener = listener;
  }

  /**
   * @param title
   *     - the title the dialog should have
   */
  public void setTitle(String title) {
    getDialog().setTitle(title);
  }

  /**
   * set the title for the first numberPicker in the dialog
   *
   * @param title
   *     desired title
   */
  public void setPickerOneTitle(String title) {
    mPickerOneTitle.setText(title);
  }

  /**
   * set the title for the second numberPicker in the dialog
   *
   * @param title
   *     desired title
   */
  public void setPickerTwoTitle(String title) {
    mPickerTwoTitle.setText(title);
  }

  /**
   * Set the titles for each numberPicker
   *
   * @param titlePickerOne
   *     desired title for the first numberPicker
   * @param titlePickerTwo
   *     desired title for the second numberPicker
   */
  public void setPickerTitles(String titlePickerOne, String titlePickerTwo) {
    setPickerOneTitle(titlePickerOne);
    setPickerTwoTitle(titlePickerTwo);
  }

  /**
   * set the text describing the current selection
   *
   * @param selectionText
   *     - the text to display
   */
  public void setSelectionText(String selectionText) {
    mSelectionText.setText(selectionText);
  }

  public String getSelectionText() {
    return mSelectionText.getText().toString();
  }

  /**
   * set the plural string IDs to be displayed in the selection text
   *
   * @param pickerOnePluralStringID
   *     - the id of the plural string to be displayed when the value in picker 1 is more the
   *     accepted singular
   */
  public void setPluralResourceIDs(int pickerOnePluralStringID, int pickerTwoPluralStringID) {
    mPickerOnePluralResourceID = pickerOnePluralStringID;
    mPickerTwoPluralResourceID = pickerTwoPluralStringID;
  }

  public void setPluralResourceID(int pluralResourceID) {
    // Only picker one gets a plural resource.
    setPluralResourceIDs(pluralResourceID, 0);
  }

  /**
   * refresh the selection text so it can be created again based on the new picker value
   *
   * @param changingPicker
   *     - the picker that should have the updated value
   * @param newValue
   *     - the value selected for the selection text
   */
  private void setSelectionText(NumberPicker changingPicker, int newValue,
                                String newDisplayedValue) {

    // Builds "<shown> <plural>" for picker one, then ", <shown> <plural>" for picker two, skipping
    // a part whose current value is in its ignore list; picker two's part always starts with the
    // separator. For the picker that just changed, the new displayed string and newVal are used,
    // and newVal is also the plural quantity. Example: picker one showing "2" at value 1 and
    // picker two showing "30" at value 30 gives "2 <quantity for 1>, 30 <quantity for 30>".
    String selectionText = "";


    if (!mPickerOneIndicesToIgnore.contains(mPickerOne.getValue())) {

      // The new-value branch is taken only when a plural ID is set for that picker; otherwise the
      // picker's current state is read instead.
      if (changingPicker != null && changingPicker.equals(mPickerOne) &&
          mPickerOnePluralResourceID != 0) {
        selectionText = newDisplayedValue + " " +
            getActivity().getResources().getQuantityString(mPickerOnePluralResourceID, newValue);
      } else {
        selectionText = mPickerOne.getDisplayedValues()[mPickerOne.getValue()
            - mPickerOne.getMinValue()];
        if (mPickerOnePluralResourceID != 0) {
          selectionText += " " + getActivity().getResources()
              .getQuantityString(mPickerOnePluralResourceID, mPickerOne.getValue());
        }
      }
    }

    if (!mPickerTwoIndicesToIgnore.contains(mPickerTwo.getValue())) {
      if (changingPicker != null && changingPicker.equals(mPickerTwo) &&
          mPickerTwoPluralResourceID != 0) {
        selectionText += SELECTION_SEPARATOR + newDisplayedValue + " " +
            getActivity().getResources().getQuantityString(mPickerTwoPluralResourceID, newValue);
      } else {
        selectionText += SELECTION_SEPARATOR + mPickerTwo.getDisplayedValues()[mPickerTwo.getValue()
            - mPickerTwo.getMinValue()];
        if (mPickerTwoPluralResourceID != 0) {
          selectionText += " " + getActivity().getResources()
              .getQuantityString(mPickerTwoPluralResourceID, mPickerTwo.getValue());
        }
      }
    }

    setSelectionText(selectionText);
  }

  private void refreshSelectionText() {
    // Passing no changing picker makes both parts be built from the pickers' current values.
    setSelectionText(null, 0, null);
  }

  public void setSelectedValue(String pickerOneValue, String pickerTwoValue) {
    // Before onCreateView the call is dropped; use setPendingSelection in that case.
    if (mPickerOne == null || mPickerTwo == null) {
      return;
    }

    // The index found in the displayed strings is offset by the picker's minimum before setValue;
    // a string that is not found selects the minimum.
    mPickerOne.setValue(mPickerOne.getMinValue()
        + mPickerOneData.getPositionForDisplayedValue(pickerOneValue));
    mPickerTwo.setValue(mPickerTwo.getMinValue()
        + mPickerTwoData.getPositionForDisplayedValue(pickerTwoValue));
    refreshSelectionText();
  }

  public void setPickerValues(int pickerOneMinValue, int pickerOneMaxValue,
                              String[] pickerOneDisplayedValues, int pickerTwoMinValue,
                              int pickerTwoMaxValue, String[] pickerTwoDisplayedValues) {
    // Data objects are created on first use and reused later, so this may be called before or
    // after the views exist; after, the pickers are rebound at once.
    if (mPickerOneData == null) {
      mPickerOneData = new PickerData();
    }
    mPickerOneData.setMinValue(pickerOneMinValue);
    mPickerOneData.setMaxValue(pickerOneMaxValue);
    mPickerOneData.setDisplayedValues(pickerOneDisplayedValues);

    if (mPickerTwoData == null) {
      mPickerTwoData = new PickerData();
    }
    mPickerTwoData.setMinValue(pickerTwoMinValue);
    mPickerTwoData.setMaxValue(pickerTwoMaxValue);
    mPickerTwoData.setDisplayedValues(pickerTwoDisplayedValues);

    if (mPickerOne != null) {
      bindPickerData(mPickerOne, mPickerOneData);
    }

    if (mPickerTwo != null) {
      bindPickerData(mPickerTwo, mPickerTwoData);
    }
  }

  public void setPickerValues(int pickerOneMinValue, int pickerOneMaxValue, int pickerTwoMinValue,
                              int pickerTwoMaxValue) {
    // Each array holds max - min + 1 entries; for example a range 1 to 3 gives {"1", "2", "3"} and
    // 0 to 59 gives "0" to "59".
    String[] pickerOneDisplayedValues = new String[pickerOneMaxValue - pickerOneMinValue + 1];
    String[] pickerTwoDisplayedValues = new String[pickerTwoMaxValue - pickerTwoMinValue + 1];

    // Set the displayed values to be the same as their range
    for (int i = pickerOneMinValue; i <= pickerOneMaxValue; i++) {
      pickerOneDisplayedValues[i - pickerOneMinValue] = String.valueOf(i);
    }

    for (int i = pickerTwoMinValue; i <= pickerTwoMaxValue; i++) {
      pickerTwoDisplayedValues[i - pickerTwoMinValue] = String.valueOf(i);
    }

    setPickerValues(pickerOneMinValue, pickerOneMaxValue, pickerOneDisplayedValues,
        pickerTwoMinValue, pickerTwoMaxValue, pickerTwoDisplayedValues);
  }

  /**
   * bind the data associated to a number picker
   *
   * @param numberPicker
   *     - the numberPicker for which the data is needed
   * @param pickerData
   *     - the data saved for the picker
   */
  private void bindPickerData(NumberPicker numberPicker, PickerData pickerData) {
    if (numberPicker == null || pickerData == null) {
      return;
    }

    // NumberPicker needs the displayed-strings array to be at least as long as max - min + 1, so
    // ranges and strings must come from the same call to setPickerValues.
    numberPicker.setDisplayedValues(null);
    numberPicker.setMinValue(pickerData.getMinValue());
    numberPicker.setMaxValue(pickerData.getMaxValue());
    numberPicker.setDisplayedValues(pickerData.getDisplayedValues());
  }

  public void setPickerOneIndicesToIgnore(ArrayList<Integer> pickerOneIndicesToIgnore) {
    // Stores the caller's list itself, so later changes to that list affect the summary.
    mPickerOneIndicesToIgnore = pickerOneIndicesToIgnore;
  }

  public void setPickerTwoIndicesToIgnore(ArrayList<Integer> pickerTwoIndicesToIgnore) {
    mPickerTwoIndicesToIgnore = pickerTwoIndicesToIgnore;
  }

  public void setPickerOneIndicesToIgnore(Integer... pickerOneIndicesToIgnore) {
    // Arrays.asList gives a fixed-size list backed by the given array.
    mPickerOneIndicesToIgnore = Arrays.asList(pickerOneIndicesToIgnore);
  }

  public void setPickerTwoIndicesToIgnore(Integer... pickerTwoIndicesToIgnore) {
    mPickerTwoIndicesToIgnore = Arrays.asList(pickerTwoIndicesToIgnore);
  }

  public void setShouldCorrectFinalDataValue(boolean shouldCorrectFinalDataValue) {
    mShouldCorrectFinalDataValue = shouldCorrectFinalDataValue;
  }

  public void correctFinalData(int pickerOneValueToCorrect, int pickerTwoCorrectedValue) {
    // Example: correctFinalData(5, 0) means that whenever picker one is at 5, picker two is set to
    // 0 and disabled until picker one moves off 5.
    setShouldCorrectFinalDataValue(true);
    mPickerOneValueToCorrect = pickerOneValueToCorrect;
    mPickerTwoCorrectedValue = pickerTwoCorrectedValue;
  }

  /**
   * Only stores the values; they are applied in onViewCreated, so this must be called before the
   * view is created to take effect.
   */
  public void setPendingSelection(String pendingValuePickerOne, String pendingValuePickerTwo) {
    mPendingValuePickerOne = pendingValuePickerOne;
    mPendingValuePickerTwo = pendingValuePickerTwo;
    mPendingSelection = true;
  }


  /**
   * Monitor changes in the value of the number pickers
   */
  private NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
      // Skips changes whose value has no displayed string, so the summary lookup below cannot go
      // past the array.
      if (picker.getDisplayedValues().length <= picker.getValue() - picker.getMinValue()) {
        return;
      }

      // Checked on a change of either picker, so picker two is also reset to the corrected value
      // if the user scrolls it while picker one sits on the value to correct.
      if (mShouldCorrectFinalDataValue && mPickerOne.getValue() == mPickerOneValueToCorrect) {
        mPickerTwo.setValue(mPickerTwoCorrectedValue);
        mPickerTwo.setEnabled(false);
      } else {
        mPickerTwo.setEnabled(true);
      }

      // The displayed string is looked up by the picker's value minus its minimum, as an index.
      setSelectionText(picker, newVal,
          picker.getDisplayedValues()[picker.getValue() - picker.getMinValue()]);
    }
  };

  /**
   * Walks the picker's children for its EditText and, through reflection on the private field
   * "mSelectorWheelPaint", recolors both the wheel paint and the text. It returns false if that
   * field cannot be found or read on the picker's runtime class, and true either after recoloring
   * or when no EditText child exists.
   */
  private boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
    final int count = numberPicker.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = numberPicker.getChildAt(i);
      if (child instanceof EditText) {
        try {
          Field selectorWheelPaintField = numberPicker.getClass()
              .getDeclaredField("mSelectorWheelPaint");
          selectorWheelPaintField.setAccessible(true);
          ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
          ((EditText) child).setTextColor(color);
          // Forces a redraw so the new paint color shows at once.
          numberPicker.invalidate();
          return true;
        } catch (NoSuchFieldException e) {
          return false;
        } catch (IllegalAccessException e) {
          return false;
        } catch (IllegalArgumentException e) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * This class holds the picker data which is modified in the parent screen/fragment
   * This data is not originally saved in the numberPicker class so we need to save it here
   */
  public static class PickerData {

    private int minValue;
    private int maxValue;
    private String[] displayedValues;

    public PickerData(int minValue, int maxValue, String[] displayedValues) {
      setMinValue(minValue);
      setMaxValue(maxValue);
      setDisplayedValues(displayedValues);
    }

    public PickerData() {

    }

    public void setMinValue(int minValue) {
      this.minValue = minValue;
    }

    public int getMinValue() {
      return minValue;
    }

    public void setMaxValue(int maxValue) {
      this.maxValue = maxValue;
    }

    public int getMaxValue() {
      return maxValue;
    }

    public void setDisplayedValues(String[] displayedValues) {
      this.displayedValues = displayedValues;
    }

    public String[] getDisplayedValues() {
      return displayedValues;
    }

    /**
     * get the position where the value can be found in the array of displayedValues
     *
     * @param value
     *     - the value selected as the initially and/or previously selected; note that the value
     *     selected does not have to be numerical, in fact it must be the value written in the array
     *     of displayedValues associated for that numberPicker; if the value cannot be found, then
     *     the value 0 is returned
     * @return The index of the value in the array of values associated to the numberPicker; if the
     * value cannot be found, then the value 0 is returned
     */
    public int getPositionForDisplayedValue(String value) {
      // A null value, or one not in the array, gives 0. Example: with {"1", "2", "3"}, "2" gives 1
      // and "7" gives 0. displayedValues must already be set.
      if (value == null) {
        return 0;
      }

      for (int i = 0; i < displayedValues.length; i++) {
        if (displayedValues[i].equals(value)) {
          return i;
        }
      }

      return 0;
    }

    /**
     * get the displayed value corresponding to picker's position
     *
     * @param position
     *     - the index of the value in the array of values associated with the numberPicker
     * @return The displayed value associated with the number picker for the given position
     */
    public String getDisplayedValueForPosition(int position) {
      // Out-of-range positions give null instead of throwing; for example, position 3 on {"1",
      // "2", "3"} gives null and position 0 gives "1".
      if (position < 0 || position >= displayedValues.length) {
        return null;
      }

      return displayedValues[position];
    }
  }

}
