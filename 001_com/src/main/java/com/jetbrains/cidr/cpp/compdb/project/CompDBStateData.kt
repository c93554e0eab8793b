/*
 * External-system data node payload holding a nullable toolset description for a
 * compilation-database module. Java serialization is customized so that writeObject puts
 * SERIALIZATION_VERSION in front of the default field data. readObject rejects any stream whose
 * leading long differs, so raising the constant makes previously stored data unreadable.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.project.AbstractExternalEntityData
import com.intellij.serialization.PropertyMapping
import com.jetbrains.cidr.cpp.compdb.ID
import com.jetbrains.cidr.external.system.model.ExternalModule
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * PropertyMapping ties the constructor parameter to the toolsetDescription property for IntelliJ's
 * serializer.
 */
data class CompDBStateData @PropertyMapping("toolsetDescription") constructor(
  val toolsetDescription: String?
) :
  AbstractExternalEntityData(ID) {

  @Throws(IOException::class)
  private fun writeObject(out: ObjectOutputStream) {
    out.writeLong(SERIALIZATION_VERSION)
    out.defaultWriteObject()
  }

  @Throws(IOException::class, ClassNotFoundException::class)
  private fun readObject(`in`: ObjectInputStream) {
    val version = `in`.readLong()
    // For example, data written with version 1 and read when the constant is 2 fails with an
    // IOException that names both numbers.
    if (version != SERIALIZATION_VERSION) {
      throw IOException("Cannot deserialize CompDBStateData - invalid serialization version. " +
                        "Expected: $SERIALIZATION_VERSION, actual: $version")
    }
    `in`.defaultReadObject()
  }

  companion object {
    /**
     * The weight is one above OC_MODULE_KEY's, which orders these nodes right after OC module
     * data.
     */
    @JvmStatic
    val COMPDB_STATE_DATA_KEY: Key<CompDBStateData> = Key.create(CompDBStateData::class.java, ExternalModule.OC_MODULE_KEY.processingWeight + 1)

    const val SERIALIZATION_VERSION = 1L
  }
}
