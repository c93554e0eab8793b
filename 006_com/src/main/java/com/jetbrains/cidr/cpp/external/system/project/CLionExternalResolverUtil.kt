/*
 * Attaches an external module to the imported project model. It builds module data named after the
 * project directory. If the project already has exactly one module of the default type that no
 * other external system has claimed, it keeps that module's name and writes this system's options
 * onto it. It then adds a module node with the chosen name under projectNode, with
 * externalModuleNode as its child.
 */
package com.jetbrains.cidr.cpp.external.system.project

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.externalSystem.ExternalSystemModulePropertyManager
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil.toCanonicalPath
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleTypeManager
import com.intellij.openapi.project.Project
import com.intellij.project.stateStore
import com.jetbrains.cidr.external.system.model.ExternalModule
import java.nio.file.Path

fun attachExternalModule(project: Project,
                         systemId: ProjectSystemId,
                         projectPath: Path,
                         projectNode: DataNode<ProjectData>,
                         externalModuleNode: DataNode<ExternalModule>) {

  val moduleType = ModuleTypeManager.getInstance().defaultModuleType.id
  // If the store has no directory path, the fallback is projectPath/.idea.
  val projectStorePath = project.stateStore.directoryStorePath ?: run {
    projectPath.resolve(".idea")
  }

  // Stays a var because reuse may replace it: for projectPath /work/foo it starts as "foo", but a
  // lone existing module "bar" turns it into "bar".
  var moduleName = projectPath.fileName.toString()
  val moduleData = ModuleData(
    moduleName,
    systemId,
    moduleType,
    moduleName,
    toCanonicalPath(projectStorePath.toString()),
    toCanonicalPath(projectPath.toString())
  )

  // The module model is read and changed in a write action on the UI thread. The caller blocks
  // until this finishes, so the later moduleName read sees any update.
  invokeAndWaitIfNeeded(ModalityState.nonModal()) {
    runWriteAction {
      // Reuse the single existing module of the default type unless it belongs to another external system
      val modules = ModuleManager.getInstance(project).modules
      if (modules.size == 1) {
        val module = modules[0]
        if (module.moduleTypeName == moduleType) {
          val propertyManager = ExternalSystemModulePropertyManager.getInstance(module)

          val moduleSystemId = propertyManager.getExternalSystemId()
          // A null id means the module is not yet linked to any external system.
          if (moduleSystemId == null || moduleSystemId == systemId.id) {
            moduleName = module.getName()
            val withName = moduleData.withName(moduleName)
            propertyManager.setExternalOptions(systemId, withName, projectNode.getData())
          }
        }
      }
    }
  }

  // moduleData itself still holds the directory name, so a renamed copy is needed here.
  val moduleNode = projectNode.createChild(ProjectKeys.MODULE, moduleData.withName(moduleName))
  moduleNode.addChild(externalModuleNode)
}

/**
 * Copies all fields and puts name in both the name slot and the external-name slot.
 */
private fun ModuleData.withName(name: String): ModuleData {
  return ModuleData(name, owner, moduleTypeId, name, moduleFileDirectoryPath, linkedExternalProjectPath)
}
