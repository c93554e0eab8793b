/*
 * Runs the configure step of a Meson resolve. It finds the profile's build directory and refreshes
 * it from a remote host when needed, then parses the introspection data under meson-info and
 * converts it into a module plus targets. The result is a module DataNode whose single child
 * carries the profile name, the targets and the introspection version.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.progress.blockingContext
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.MesonExternalProjectData
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntrospection

class MesonResolverConfigurationStep(private val cppEnvironment: CPPEnvironment) : MesonResolverStep<DataNode<ExternalModule>>() {
  override val name: String = "configure"
  override val displayName: String = MesonBundle.message("resolver.configuring.step.display.name")

  override suspend fun doExecute(resolverContext: MesonResolverContext): DataNode<ExternalModule> {
    val profileName = resolverContext.projectSettings.profile()

    val buildDirectory = profileName.getBuildPath(resolverContext.projectPath)
    if (MesonRemoteUtil.isSyncNeeded(cppEnvironment)) {
      MesonRemoteUtil.syncBuildToLocal(buildDirectory, cppEnvironment)
    }

    // Introspection data is read from the "meson-info" folder of the build directory.
    val introspectionFilesPath = buildDirectory.resolve("meson-info")
    val introspection = MesonIntrospection.parse(introspectionFilesPath)
    val version = introspection.info.introspection.version

    // The conversion is plain blocking code; blockingContext runs it within this coroutine's
    // context.
    val (module, targets) = blockingContext {
      MesonIntrospectionConverter(resolverContext, cppEnvironment, buildDirectory).convert(introspection)
    }
    val externalProjectData = MesonExternalProjectData(profileName.name, targets, version)

    // The null parent makes this node a root, and it is returned to the caller with the project
    // data node beneath it.
    val moduleNode = DataNode(ExternalModule.OC_MODULE_KEY, module, null)
    moduleNode.createChild(MesonExternalProjectData.DATA_KEY, externalProjectData)

    return moduleNode
  }
}
