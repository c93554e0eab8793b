// Stand-in for the rd protocol model of the backend's quick documentation: sessions the frontend starts at an offset.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer

class QuickDocHostModel {
  val startLightweightQuickDocSession: RdCall<SessionRequest, LightweightQuickDocSession?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

/** One quick documentation the backend made: its HTML, and the call that gives the HTML of a link in it. */
class LightweightQuickDocSession(val html: String) {
  val fetchInfo: RdCall<String, String?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.quickDocHostModel: QuickDocHostModel get() = extModel(QuickDocHostModel::class.java) { QuickDocHostModel() }
