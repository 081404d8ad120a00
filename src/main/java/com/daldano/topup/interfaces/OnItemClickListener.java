/*
 * A single callback that hands the clicked Mobility item to the listener.
 */
package com.daldano.topup.interfaces;

import com.daldano.topup.Enitities.Mobility;

public interface OnItemClickListener {
    void onClick(Mobility item);
}
