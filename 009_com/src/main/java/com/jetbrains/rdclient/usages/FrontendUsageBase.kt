package com.jetbrains.rdclient.usages

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.usages.Usage
import com.jetbrains.rd.ide.model.RdMergeableUsage
import com.jetbrains.rd.ide.model.RdUsageBase
import com.jetbrains.rd.ide.model.RdUsageGroup
import com.jetbrains.rd.ide.model.RdUsagesModel

/**
 * A usage found by the backend, as the usage views show it. [index] is its index in the backend's usages model,
 * which exclusions are reported back by.
 */
open class FrontendUsageBase(val project: Project, val model: RdUsageBase, val usagesModel: RdUsagesModel) : Usage {
  val index: Int get() = model.index

  val file: VirtualFile? by lazy { model.filePath?.let { LocalFileSystem.getInstance().findFileByPath(it) } }

  override fun toString(): String = model.text
}

/** A usage that stands for several backend usages at once. */
class FrontendMergeableUsage(project: Project, model: RdMergeableUsage, usagesModel: RdUsagesModel)
  : FrontendUsageBase(project, model, usagesModel) {
  val mergedUsages: List<FrontendUsageBase> = model.mergedUsages.map { createUsage(it, usagesModel, project) }
}

/** The frontend usage for a backend usage of [usagesModel]. */
fun createUsage(model: RdUsageBase, usagesModel: RdUsagesModel, project: Project): FrontendUsageBase =
  if (model is RdMergeableUsage) FrontendMergeableUsage(project, model, usagesModel)
  else FrontendUsageBase(project, model, usagesModel)

@JvmName("createUsageOf")
fun RdUsageBase.createUsage(usagesModel: RdUsagesModel, project: Project): FrontendUsageBase = createUsage(this, usagesModel, project)

/** The group named [name] that the backend put this usage in, if any. */
fun RdUsageBase.getGroup(name: String): RdUsageGroup? = groups.firstOrNull { it.name == name }
