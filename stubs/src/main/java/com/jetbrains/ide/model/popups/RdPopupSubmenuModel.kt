// Stand-in for the rd protocol model of a submenu: its items, the client's choice of one, and whether it is ready.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer

class RdPopupSubmenuModel(val title: String?, val isFocusable: Boolean, val canBeCancelled: Boolean) {
  val items: Property<RdPopupMenuModelItems?> = Property(null)
  val executeItem: RdCall<Int, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val isPrepared: Property<Boolean> = Property(false)
}
