// Stand-in for the workspace model's described extension property declared on another entity type.
package com.intellij.platform.workspace.storage.metadata.model

data class ExtPropertyMetadata(
  override val name: String,
  override val valueType: ValueTypeMetadata,
  val isComputable: Boolean,
  val withDefault: Boolean,
  val isOpen: Boolean,
  val receiverFqn: String,
) : PropertyMetadata
