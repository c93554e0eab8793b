// Stand-in for the rd protocol model of a popup menu shown on the client: its items, the client's choice, preview and
// submenu requests, and whether it is ready.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer

class RdPopupMenuModel(val initialItems: List<RdPopupMenuModelItem>, val context: RdDefaultPopupWindowContext, val title: String?,
                       val isFocusable: Boolean, val canBeCancelled: Boolean) {
  val items: Property<RdPopupMenuModelItems?> = Property(null)
  val executeItem: RdCall<Int, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val previewItem: RdCall<Int, RdIntentionPreviewInfo?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val expandSubmenu: Property<RdExpandSubmenuRequest?> = Property(null)
  val isPrepared: Property<Boolean> = Property(false)
}
