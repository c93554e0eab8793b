// Stand-in for the rd protocol's model of a client's project session that carries files' extra data.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.core.ProjectSessionModel

class VirtualFilesExtrasModel {
  val sendExtraData: Signal<VirtualFileExtraDataHolder> = Signal()
}

val ProjectSessionModel.virtualFilesExtrasModel: VirtualFilesExtrasModel
  get() = model(VirtualFilesExtrasModel::class.java) { VirtualFilesExtrasModel() }
