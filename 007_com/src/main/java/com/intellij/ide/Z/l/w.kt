package com.intellij.ide.Z.l

import com.intellij.ide.Z.T.k
import com.intellij.ide.Z.Y
import com.intellij.openapi.project.Project
import com.intellij.ui.LicensingFacade
import java.io.File
import java.util.concurrent.CompletableFuture

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
/** A licence session of a product found among the host's plug-ins: it holds what it was made with. */
class w(
  val descriptor: Y,
  val key: Long,
  val hostPlugins: List<*>,
  val clientPlugins: List<*>,
  val plugins: List<k>,
  val flsUrl: String,
  val defaultProject: CompletableFuture<Project>,
  val onLicenseChecked: (Project, Boolean) -> Unit,
  val onLicensingFacade: (Project, LicensingFacade) -> Unit,
  val configDir: File,
) : s()
