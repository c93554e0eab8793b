// Stand-in for the host's JSON-schema support: picks the schemas of a file from the registered provider factories,
// and says which one it chose when the host opens a file in an editor.
package com.jetbrains.jsonSchema.ide;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;

import java.util.ArrayList;
import java.util.List;

public class JsonSchemaService implements FileEditorManagerListener {
  private final Project project;

  public JsonSchemaService(Project project) { this.project = project; }

  public static JsonSchemaService get(Project project) { return project.getService(JsonSchemaService.class); }

  public List<JsonSchemaFileProvider> getProviders(VirtualFile file) {
    List<JsonSchemaFileProvider> result = new ArrayList<>();
    for (JsonSchemaProviderFactory factory : JsonSchemaProviderFactory.EP_NAME.getExtensionList()) {
      for (JsonSchemaFileProvider provider : factory.getProviders(project)) {
        if (provider.isAvailable(file)) result.add(provider);
      }
    }
    return result;
  }

  public List<VirtualFile> getSchemaFilesForFile(VirtualFile file) {
    List<VirtualFile> result = new ArrayList<>();
    for (JsonSchemaFileProvider provider : getProviders(file)) {
      VirtualFile schema = provider.getSchemaFile();
      if (schema != null) result.add(schema);
    }
    return result;
  }

  @Override public void fileOpened(FileEditorManager source, VirtualFile file) {
    List<JsonSchemaFileProvider> providers = getProviders(file);
    if (providers.isEmpty()) System.out.println("[json-schema] " + file.getName() + ": no schema");
    for (JsonSchemaFileProvider provider : providers) {
      VirtualFile schema = provider.getSchemaFile();
      System.out.println("[json-schema] " + file.getName() + ": schema '" + provider.getName() + "' from " +
                         (schema == null ? "(missing)" : schema.getPath()));
    }
  }
}
