// Stand-in for the rd protocol model of the items of a popup menu, with the selected one and the first shown.
package com.jetbrains.ide.model.popups

data class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val firstVisibleIndex: Int)
