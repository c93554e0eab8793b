/*
 * Registers a JSON schema for the custom compiler definition file so the IDE can validate and
 * complete it. The single provider claims a file only when it is YAML and its path equals the
 * definition path reported by the project's CidrCustomCompilerService. It serves a draft-7 schema
 * bundled as a class resource.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;
import com.jetbrains.jsonSchema.extension.SchemaType;
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.yaml.YAMLFileType;

public final class CidrCustomCompilerJsonSchemaProviderFactory implements JsonSchemaProviderFactory {

  @Override
  public @NotNull List<JsonSchemaFileProvider> getProviders(@NotNull Project project) {
    return Collections.singletonList(new JsonSchemaFileProvider() {

      @Override
      public boolean isAvailable(@NotNull VirtualFile file) {
        // Non-YAML files are rejected before the service is consulted.
        if (!FileTypeRegistry.getInstance().isFileOfType(file, YAMLFileType.YML)) return false;
        CidrCustomCompilerService service = project.getService(CidrCustomCompilerService.class);
        // The path is fetched on every call instead of being cached in the provider.
        String path = service.getCustomDefinitionPath();
        return VfsUtilCore.pathEqualsTo(file, path);
      }

      @Override
      public @NotNull @Nls String getName() {
        return CidrCustomCompilerBundle.message("clion.custom.compiler.definition");
      }

      @Override
      public @Nullable VirtualFile getSchemaFile() {
        // The schema is loaded from the plugin's classpath resources, not from the project.
        return JsonSchemaProviderFactory.getResourceFile(CidrCustomCompilerJsonSchemaProviderFactory.class, "/schemas/clion-custom-compilers-definition.json");
      }

      @Override
      public @NotNull SchemaType getSchemaType() {
        return SchemaType.embeddedSchema;
      }

      @Override
      public JsonSchemaVersion getSchemaVersion() {
        return JsonSchemaVersion.SCHEMA_7;
      }
    });
  }


}
