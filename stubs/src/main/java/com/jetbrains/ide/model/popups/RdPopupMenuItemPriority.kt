// Stand-in for the rd protocol model of an item's priority in the intentions menu.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }
