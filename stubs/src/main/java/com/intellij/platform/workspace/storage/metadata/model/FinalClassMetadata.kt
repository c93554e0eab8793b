// Stand-in for the workspace model's described final class (class, object, enum, or a class known by name only).
package com.intellij.platform.workspace.storage.metadata.model

sealed class FinalClassMetadata : StorageClassMetadata {
  data class ClassMetadata(override val fqName: String, override val properties: List<OwnPropertyMetadata>, override val supertypes: List<String>) : FinalClassMetadata()

  data class ObjectMetadata(override val fqName: String, override val properties: List<OwnPropertyMetadata>, override val supertypes: List<String>) : FinalClassMetadata()

  data class EnumClassMetadata(override val fqName: String, override val properties: List<OwnPropertyMetadata>, override val supertypes: List<String>, val values: List<String>) : FinalClassMetadata()

  data class KnownClass(override val fqName: String) : FinalClassMetadata() {
    override val properties: List<OwnPropertyMetadata> get() = emptyList()
    override val supertypes: List<String> get() = emptyList()
  }
}
