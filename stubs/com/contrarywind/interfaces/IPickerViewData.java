/*
 * Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview 4.1.0, not served by the
 * registry here): the members the app's picker code uses, written from its callers.
 */
package com.contrarywind.interfaces;

/** An item that supplies its own wheel text. */
public interface IPickerViewData {

    String getPickerViewText();
}
