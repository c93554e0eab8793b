// Stand-in for the workspace model's described class: its properties and supertypes.
package com.intellij.platform.workspace.storage.metadata.model

sealed interface StorageClassMetadata : StorageTypeMetadata {
  val properties: List<OwnPropertyMetadata>
  val supertypes: List<String>
}
