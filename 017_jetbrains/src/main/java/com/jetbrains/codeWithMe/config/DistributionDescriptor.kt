/*
 * Describes one client distribution as a serializable record: product and platform, optional build
 * numbers, client, JRE and launcher locations with checksums, artifact builds, modules and
 * optional connection options.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Properties without defaults, including clientId and jreChecksum, stay in the serialized form,
 * but their error-level deprecations stop Kotlin code from referencing them.
 */
@Serializable
data class DistributionDescriptor(
  val productCode: String,
  val platformName: String,
  val clientBuild: BuildNumber? = null,
  val jreBuild: BuildNumber? = null,
  val clientUrl: String,
  @Deprecated(
    "Do not use, only compatibleClientUrl defines a unique ID for client",
    level = DeprecationLevel.ERROR
  )
  val clientId: String,
  val clientChecksum: String?,
  @Deprecated(
    "Do not use, only compatibleJreUrl defines a unique ID for jre",
    level = DeprecationLevel.ERROR
  )
  val jreChecksum: String?,
  val jre: JreReference? = null,
  val artifacts: List<BuildNumber>,
  val updateBuild: BuildNumber? = null,
  val extraData: ConnectionOptions? = null,
  val modules: Set<ModuleInfo>,
  val launcherUrl: String? = null,
  val launcherChecksum: String? = null,
  val moduleBuild: BuildNumber? = null,
)
