// Stand-in for the rd protocol model of a build's description.
package com.jetbrains.rd.ide.model

data class BuildDescriptorModel(val id: Long, val title: String, val workingDir: String, val startTime: Long, val activateToolWindowWhenAdded: Boolean?,
                                val activateToolWindowWhenFailed: Boolean?, val isAutoFocusContent: Boolean?) {
  /** The flags, under the names the frontend reads. */
  val isActivateToolWindowWhenAdded: Boolean? get() = activateToolWindowWhenAdded
  val isActivateToolWindowWhenFailed: Boolean? get() = activateToolWindowWhenFailed
}
