// Stand-in for the workspace model's described property that a type declares itself.
package com.intellij.platform.workspace.storage.metadata.model

data class OwnPropertyMetadata(
  override val name: String,
  override val valueType: ValueTypeMetadata,
  val isComputable: Boolean,
  val withDefault: Boolean,
  val isOpen: Boolean,
  val isKey: Boolean,
) : PropertyMetadata
