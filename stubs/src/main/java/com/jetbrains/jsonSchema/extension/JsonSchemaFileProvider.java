// Stand-in for the host's JSON-schema support: a provider that tells which files a schema applies to.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion;

public interface JsonSchemaFileProvider {
  boolean isAvailable(VirtualFile file);

  String getName();

  VirtualFile getSchemaFile();

  SchemaType getSchemaType();

  default JsonSchemaVersion getSchemaVersion() { return JsonSchemaVersion.SCHEMA_4; }

  default boolean isUserVisible() { return true; }

  default String getPresentableName() { return getName(); }

  default String getRemoteSource() { return null; }
}
