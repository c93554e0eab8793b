// Stand-in for the host's PopupItem: one entry of a backend-driven popup list, shown by its display name.
package com.jetbrains.rider.services.popups.nova

open class PopupItem(val displayName: DisplayName) {
  /** The rendered text of an entry. */
  class DisplayName(val text: String)

  override fun toString(): String = displayName.text
}
