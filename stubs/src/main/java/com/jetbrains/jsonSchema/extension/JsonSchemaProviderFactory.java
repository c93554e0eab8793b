// Stand-in for the host's JSON-schema support: the extension that hands providers to the schema service.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VfsUtil;

import java.net.URL;
import java.util.List;

public interface JsonSchemaProviderFactory {
  ExtensionPointName<JsonSchemaProviderFactory> EP_NAME = ExtensionPointName.create("JavaScript.JsonSchema.ProviderFactory");

  List<JsonSchemaFileProvider> getProviders(Project project);

  /** The class-path resource at [resourcePath], seen through [baseClass]'s loader, as a virtual file. */
  static VirtualFile getResourceFile(Class<?> baseClass, String resourcePath) {
    URL url = baseClass.getResource(resourcePath);
    return url == null ? null : VfsUtil.findFileByURL(url);
  }
}
