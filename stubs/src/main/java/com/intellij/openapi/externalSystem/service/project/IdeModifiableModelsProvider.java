// Stand-in for the host platform's IdeModifiableModelsProvider: the project models that an import changes.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.openapi.module.Module;

public interface IdeModifiableModelsProvider {
  Module[] getModules();
}
