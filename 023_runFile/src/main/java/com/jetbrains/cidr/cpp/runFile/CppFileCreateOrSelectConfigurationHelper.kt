/*
 * Finds a run configuration matching a C/C++ file location and selects it, or creates one when
 * none exists and the file has an entry point. One data context carries the location, the project
 * and a flag for the file configuration producer. The lookup and the creation action both use that
 * context.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.Location
import com.intellij.execution.RunManager
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.CreateAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createOrSelectCppFileRunConfiguration(
  project: Project,
  location: Location<PsiFile>?,
  hasEntryPoint: Boolean
) {
  val context = SimpleDataContext.builder()
    .add(CppFileTargetRunConfigurationProducer.ALLOW_CPP_FILE_CONFIGURATION, true)
    .add(Location.DATA_KEY, location)
    .add(CommonDataKeys.PROJECT, project)
    .build()
  val configurationContext = ConfigurationContext.getFromContext(context, "unknown")
  // The lookup reads the project model, so it runs inside a read action. A null result means no
  // existing configuration matches this context.
  var settings = readAction(configurationContext::findExisting)
  // When nothing matches and hasEntryPoint is false, the function does nothing.
  if (settings == null && hasEntryPoint) {
    // If the entry point is found, create a new run configuration
    val createAction = CreateAction()
    val actionEvent = AnActionEvent.createFromAnAction(createAction, null, "unknown", context)
    // The action runs on the UI dispatcher.
    withContext(Dispatchers.EDT) {
      createAction.actionPerformed(actionEvent)
    }
  } else if (settings != null) {
    // If the existing run configuration is found, switch to it.
    RunManager.getInstance(project).selectedConfiguration = settings
  }
}
