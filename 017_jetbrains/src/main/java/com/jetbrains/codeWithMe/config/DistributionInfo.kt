/*
 * Carries product name, version, modules and optional extension endpoints, checksum and signature
 * as one serializable record.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires buildNumber even though source references to it fail to
 * compile; extensions, checksum and signature may be absent on decode and default to null.
 */
@Serializable()
data class DistributionInfo(
    val productName: String,
    val productVersion: String,
    @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
    val buildNumber: String,
    val displayName: String?,
    @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
    val downloadUrl: String?,
    val modules: Set<ModuleInfo>,
    val extensions: List<Endpoint>? = null,
    val checksum: String? = null,
    val signature: String? = null,
)
