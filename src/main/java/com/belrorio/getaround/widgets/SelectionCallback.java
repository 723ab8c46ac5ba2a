/*
 * Receives the strings chosen in a multi-selection dialog after confirmation.
 */
package com.belrorio.getaround.widgets;

import java.util.List;

public interface SelectionCallback {
    void onItemsSelected(List<String> list);
}
