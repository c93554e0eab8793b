package com.intellij.ide.Z.l

import com.intellij.ide.Z.T.k
import com.intellij.ide.Z.Y
import com.intellij.openapi.project.Project
import com.intellij.ui.LicensingFacade
import java.io.File
import java.util.concurrent.CompletableFuture

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
/** A licence session of a product that is not found among the host's plug-ins: it holds what it was made with. */
class f(
  val descriptor: Y,
  val licensedProduct: Boolean,
  val hostPlugins: List<*>,
  val clientPlugins: List<*>,
  val productCode: String?,
  val plugins: List<k>,
  val keyByte: Byte,
  val flsUrl: String,
  val keyHigh: Int,
  val defaultProject: CompletableFuture<Project>,
  val onLicenseChecked: (Project, Boolean) -> Unit,
  val onLicensingFacade: (Project, LicensingFacade) -> Unit,
  val keyLow: Int,
  val configDir: File,
) : s()
