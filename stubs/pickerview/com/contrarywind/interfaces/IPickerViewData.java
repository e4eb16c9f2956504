// Stands in for com.contrarywind.interfaces.IPickerViewData of the wheel view that Android-PickerView 4.x uses:
// an option item that gives its own label (other items are shown by toString()).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
