// Stand-in for the rd IDE library's LookupWrapperListener: the events of a lookup that one side tells the other.
package com.jetbrains.rd.ide.completion

interface LookupWrapperListener {
  fun lookupHidden() {}
  fun itemSelected(index: Int) {}

  /** Which events are not told: each flag set ignores its event. */
  class EventMask(
    var ignoreHiding: Boolean,
    var ignoreItemSelected: Boolean,
    var ignoreCurrentItemChanged: Boolean,
    var ignorePrefixChanged: Boolean,
    var ignoreItemsChanged: Boolean,
    var ignoreFocus: Boolean
  )
}
