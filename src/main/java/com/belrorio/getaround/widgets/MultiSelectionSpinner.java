/*
 * Keeps two tick arrays over the same items: a pending one that the dialog edits live, and a
 * confirmed one that the getters read. setItems resets both arrays and sets the shown line back to
 * the prompt. Each tick in the dialog writes to the pending array and replaces the one shown line
 * with the ticked names. The adapter wraps mDisplayItems, so that list is changed in place and
 * notifyDataSetChanged refreshes the closed spinner.
 */
package com.belrorio.getaround.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Spinner whose tap opens a multi-choice dialog of its items. OK confirms the ticked items through
 * ConfirmSelectionListener; Cancel puts back the last confirmed ones through ResetSelectionListener.
 * Every item starts ticked.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * setItems gives mItems and both tick arrays the same length, index for index; until then all
     * three are empty.
     */
    String[] mItems = new String[0];
    boolean[] mPendingSelection = new boolean[0];
    boolean[] mConfirmedSelection = new boolean[0];
    // the one line the closed spinner shows
    final List<String> mDisplayItems = new ArrayList<>();
    // shown while no pick is pending: the spinner's prompt
    final String mDisplayText;
    SelectionCallback mCallback;
    private final ArrayAdapter<String> mAdapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The prompt is read only once, here, so a prompt set later never shows.
        mDisplayText = getPrompt() == null ? "" : getPrompt().toString();
        mDisplayItems.add(mDisplayText);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, mDisplayItems);
        // Installs the one-line adapter. The spinner's own dropdown is never used for picking,
        // because performClick opens a dialog instead.
        super.setAdapter(mAdapter);
    }

    public void setListener(SelectionCallback callback) {
        mCallback = callback;
    }

    public void setItems(String[] items) {
        mItems = items;
        // New arrays are built so their lengths match the new items. A null items throws here on
        // items.length.
        mPendingSelection = new boolean[items.length];
        mConfirmedSelection = new boolean[items.length];
        Arrays.fill(mPendingSelection, true);
        Arrays.fill(mConfirmedSelection, true);
        // Clearing and refilling the same list keeps the adapter pointed at the object it wraps.
        mDisplayItems.clear();
        mDisplayItems.add(mDisplayText);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean performClick() {
        // The dialog gets mPendingSelection as its checked state, so it opens with the current
        // pending ticks. This class is the tick listener, so each tick arrives in onClick.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(mItems, mPendingSelection, this)
                .setPositiveButton(android.R.string.ok, new ConfirmSelectionListener(this))
                .setNegativeButton(android.R.string.cancel, new ResetSelectionListener(this))
                .show();
        // Returning true without calling super keeps Spinner's own dropdown from opening.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the tapped item's index in mItems.
        mPendingSelection[which] = isChecked;
        mDisplayItems.clear();
        // For example, with items 46A, 39A and 38 and only 39A unticked, the closed spinner shows
        // "46A, 38".
        mDisplayItems.add(TextUtils.join(", ", pick(mPendingSelection)));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Indices come in ascending order from the confirmed array, so ticks that OK has not confirmed
     * are not included.
     */
    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < mConfirmedSelection.length; i++) {
            if (mConfirmedSelection[i]) indices.add(i);
        }
        return indices;
    }

    public List<String> getSelectedStrings() {
        return pick(mConfirmedSelection);
    }

    /**
     * Relies on selection being as long as mItems. For example, {true, false, true} over {46A,
     * 39A, 38} gives [46A, 38].
     */
    private List<String> pick(boolean[] selection) {
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) picked.add(mItems[i]);
        }
        return picked;
    }
}
