// Stand-in for the rd protocol model through which the backend asks whether files are writable and to make them so.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class RdEnsureWritableHandlerModel {
  /** Whether the file at a path may be written. */
  val isWritable: RdCall<String, Boolean> = RdCall(NoWireSerializer(), NoWireSerializer())
  val makeWritable: RdCall<MakeWritableRequest, MakeWritableResponse> = RdCall(NoWireSerializer(), NoWireSerializer())
  /** The path of a file that turned read-only. */
  val isWritableChanged: RdSignal<String> = RdSignal(NoWireSerializer())
}

@get:JvmName("rdEnsureWritableHandlerModelOf")
val IProtocol.rdEnsureWritableHandlerModel: RdEnsureWritableHandlerModel
  get() = extModel(RdEnsureWritableHandlerModel::class.java) { RdEnsureWritableHandlerModel() }

fun IProtocol.getRdEnsureWritableHandlerModel(): RdEnsureWritableHandlerModel = rdEnsureWritableHandlerModel
