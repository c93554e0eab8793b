// Stand-in for the workspace model's described entity type.
package com.intellij.platform.workspace.storage.metadata.model

data class EntityMetadata(
  override val fqName: String,
  override val properties: List<OwnPropertyMetadata>,
  override val supertypes: List<String>,
  val extProperties: List<ExtPropertyMetadata>,
  val entityDataFqName: String,
  val isAbstract: Boolean,
) : StorageClassMetadata
