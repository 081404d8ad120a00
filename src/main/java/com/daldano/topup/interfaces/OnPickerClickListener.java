/*
 * Callbacks from a PickerView: an item picked by position, and the picker opening or closing.
 */
package com.daldano.topup.interfaces;

import com.daldano.topup.Controls.PickerView;

public interface OnPickerClickListener {
    void onItemClick(PickerView sender, int position);
    void onPickerOpen(PickerView sender);
    void onPickerClosed(PickerView sender);
}
