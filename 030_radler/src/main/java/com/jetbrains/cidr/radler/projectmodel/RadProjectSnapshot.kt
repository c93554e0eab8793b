/*
 * Data record of a project's state at one version, with per-file settings split into regular and
 * weak maps.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RadSourceFileSettings
import com.jetbrains.rider.model.RadToolsetSettings

data class RadProjectSnapshot(
    val sources: HashMap<VirtualFile, RadSourceFileSettings>,
    val weakSources: HashMap<VirtualFile, RadSourceFileSettings>,
    val fallback: RadToolsetSettings?,
    val projectName: String,
    val basePath: String,
    val sourceRoots: List<String>,
    val version: Long,
)
