// Stand-in for the rd protocol model of the backend's quick documentation: sessions the frontend starts at an offset.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class QuickDocHostModel {
  val startLightweightQuickDocSession: RdCall<SessionRequest, LightweightQuickDocSession?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val calcHoverTooltip: RdCall<SessionRequest, HoverTooltip?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

/** The documentation of one element: its attributed text. */
data class QuickDocElementInfo(val descriptionHtml: RichAttributedTextModel?)

/** A quick documentation session the backend started: the first element's documentation, and the call for a link's. */
class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

/** The tooltip the backend shows on hover: its HTML. */
data class HoverTooltip(val html: String)

/** One quick documentation the backend made: its HTML, and the call that gives the HTML of a link in it. */
class LightweightQuickDocSession(val html: String) {
  val fetchInfo: RdCall<String, String?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.quickDocHostModel: QuickDocHostModel get() = extModel(QuickDocHostModel::class.java) { QuickDocHostModel() }

val com.jetbrains.rd.framework.IProtocol.quickDocHostModel: QuickDocHostModel get() = extModel(QuickDocHostModel::class.java) { QuickDocHostModel() }

@JvmName("quickDocHostModelOf")
fun getQuickDocHostModel(protocol: com.jetbrains.rd.framework.IProtocol): QuickDocHostModel = protocol.quickDocHostModel
