// Stand-in for the workspace model's described abstract class with its known subclasses.
package com.intellij.platform.workspace.storage.metadata.model

sealed class ExtendableClassMetadata : StorageClassMetadata {
  abstract val subclasses: List<FinalClassMetadata>

  data class AbstractClassMetadata(override val fqName: String, override val supertypes: List<String>, override val subclasses: List<FinalClassMetadata>) : ExtendableClassMetadata() {
    override val properties: List<OwnPropertyMetadata> get() = emptyList()
  }
}
