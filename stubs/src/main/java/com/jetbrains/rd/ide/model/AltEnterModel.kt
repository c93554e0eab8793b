// Stand-in for the rd protocol model's alt-enter extension of an editor's model: the call that asks the backend for
// the intentions menu at an offset. No backend answers it here unless this side sets a handler.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuSessionParameters
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer

class AltEnterModel {
  val altEnterPopup: RdCall<RdPopupMenuSessionParameters, RdPopupMenuModel?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

private val altEnterModels = java.util.WeakHashMap<TextControlModel, AltEnterModel>()

/** The alt-enter model of the editor, made the first time it is asked for. */
val TextControlModel.altEnterModel: AltEnterModel
  get() = synchronized(altEnterModels) { altEnterModels.getOrPut(this) { AltEnterModel() } }
