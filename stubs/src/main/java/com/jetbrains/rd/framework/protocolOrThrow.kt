// Stand-in for the rd framework's access to the protocol a model is bound to.
package com.jetbrains.rd.framework

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rider.protocol.protocol

/** The protocol of the project this solution belongs to; fails when the solution is bound to none. */
val Solution.protocolOrThrow: IProtocol
  get() = (owner ?: error("The solution is not bound to a project")).protocol

@JvmName("protocolOrThrowOf")
fun Solution.getProtocolOrThrow(): IProtocol = protocolOrThrow

/** The protocol of the project whose solution holds this model. */
val com.jetbrains.rider.model.RadEditorContextModel.protocolOrThrow: IProtocol get() = solution.protocolOrThrow
