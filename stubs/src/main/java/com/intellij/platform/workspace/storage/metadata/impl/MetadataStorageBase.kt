// Stand-in for the workspace model's store of type descriptions and their hashes, filled on first use.
package com.intellij.platform.workspace.storage.metadata.impl

import com.intellij.platform.workspace.storage.metadata.model.StorageTypeMetadata

abstract class MetadataStorageBase {
  private val metadataByName = LinkedHashMap<String, StorageTypeMetadata>()
  private val hashByName = LinkedHashMap<String, Int>()
  private val initialized by lazy { initializeMetadata(); initializeMetadataHash(); true }

  protected abstract fun initializeMetadata()
  protected abstract fun initializeMetadataHash()

  protected fun addMetadata(metadata: StorageTypeMetadata) { metadataByName[metadata.fqName] = metadata }
  protected fun addMetadataHash(typeFqn: String, metadataHash: Int) { hashByName[typeFqn] = metadataHash }

  fun getMetadataByTypeFqnOrNull(fqName: String): StorageTypeMetadata? { initialized; return metadataByName[fqName] }
  fun getMetadataHashByTypeFqnOrNull(fqName: String): Int? { initialized; return hashByName[fqName] }
}
