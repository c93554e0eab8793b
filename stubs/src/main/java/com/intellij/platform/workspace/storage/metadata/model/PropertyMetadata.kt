// Stand-in for the workspace model's described property of a type.
package com.intellij.platform.workspace.storage.metadata.model

sealed interface PropertyMetadata {
  val name: String
  val valueType: ValueTypeMetadata
}
