// Stand-in for the rd protocol model of a build message.
package com.jetbrains.rd.ide.model

data class MessageEventModel(val kind: MessageEventKind, val group: String, val filePosition: FilePositionModel?, val details: String?,
                             override val buildId: Long, override val id: Long, val parentId: Long, override val eventTime: Long,
                             override val message: String) : BuildEventModel() {
  /** The details, under the name the frontend reads. */
  val detailedMessage: String? get() = details
}
