/*
 * Supplies an embedded JSON schema, loaded from a resource, to the IDE's JSON schema support, and
 * applies it only to files that CompDBUtil recognizes as compilation databases. The display name,
 * remote source and schema file are each computed lazily on first access and then reused by every
 * later getter call.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.cpp.compdb.CompDBUtil
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory
import com.jetbrains.jsonSchema.extension.SchemaType
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion

/**
 * Provides the embedded JSON schema for compilation database files.
 */
object CompDBJsonSchemaProvider : JsonSchemaFileProvider {
  private const val SCHEMA_FILE_PATH = "/schemas/compile_commands.json"

  private val ourPresentableName : String by lazy { CompDBBundle.message("compdb") }
  /**
   * The remote source is the bundle's compdb.url message with a trailing "!" appended.
   */
  private val ourRemoteSource : String by lazy { CompDBBundle.message("compdb.url") + "!" }
  private val ourSchemaFile : VirtualFile? by lazy {
    JsonSchemaProviderFactory.getResourceFile(this::class.java, SCHEMA_FILE_PATH)
  }

  override fun isAvailable(file: VirtualFile): Boolean =
    CompDBUtil.isCompDBFile(file)

  override fun getName(): String = ourPresentableName
  override fun getSchemaFile(): VirtualFile? = ourSchemaFile
  override fun getSchemaType(): SchemaType = SchemaType.embeddedSchema
  /**
   * The schema is interpreted under JSON Schema draft 7.
   */
  override fun getSchemaVersion(): JsonSchemaVersion = JsonSchemaVersion.SCHEMA_7
  override fun getPresentableName(): String = ourPresentableName
  override fun getRemoteSource(): String = ourRemoteSource
}
