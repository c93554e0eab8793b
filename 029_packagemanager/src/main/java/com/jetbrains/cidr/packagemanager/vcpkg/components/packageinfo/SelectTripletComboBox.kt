/*
 * A Swing combo box whose list and selection live in observable properties. The model reads both
 * properties on every call and fires a whole-list change event when the list changes or an item is
 * selected.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.ui.ComboBox
import javax.swing.AbstractListModel
import javax.swing.ComboBoxModel

class SelectTripletComboBox(
  triplets: ObservableProperty<List<String>>,
  selected: AtomicProperty<String>
) : ComboBox<String>(
  SelectTripletModel(
    triplets,
    selected
  )
) {

  init {
    // Uses the platform popup instead of the plain Swing popup.
    setSwingPopup(false)
  }

  class SelectTripletModel(
    private val triplets: ObservableProperty<List<String>>,
    val selected: AtomicProperty<String>
  ) : AbstractListModel<String>(), ComboBoxModel<String> {


    init {
      // The indices -1, -1 mark the whole contents as changed, so views re-read the size and the
      // elements.
      triplets.afterChange { fireContentsChanged(this, -1, -1) }
    }

    override fun getSize() = triplets.get().size

    /**
     * If the list shrank between getSize and this call, an out-of-range index yields an empty
     * string instead of throwing.
     */
    override fun getElementAt(index: Int) = triplets.get().getOrNull(index) ?: ""

    override fun setSelectedItem(anItem: Any?) {
      // Null and non-String items are ignored, so the model can never clear the selection.
      if (anItem is String) {
        selected.set(anItem)
        fireContentsChanged(this, -1, -1)
      }
    }

    override fun getSelectedItem() = selected.get()
  }
}
