// Stand-in for the workspace model's described type: its fully qualified name.
package com.intellij.platform.workspace.storage.metadata.model

sealed interface StorageTypeMetadata {
  val fqName: String
}
