package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** How a guest proves who it is. */
@Serializable
data class Auth(val type: String, val token: String? = null)

/** A module of a distribution, by name and version. */
@Serializable
data class ModuleInfo(val name: String, val version: String? = null)

/** An address where the other side can be reached. */
@Serializable
data class Endpoint(val host: String, val port: Int)

/** The runtime that a client distribution runs on. */
@Serializable
data class JreReference(val url: String, val checksum: String? = null)

/** Free-form options that a distribution passes to the connection. */
@Serializable
data class ConnectionOptions(val values: Map<String, String> = emptyMap())

/** What a host tells about itself: its distribution. */
@Serializable
data class GeneralInfo(val distribution: DistributionInfo)

/** One participant of a session and the modules it runs. */
@Serializable
data class ParticipantInfo(val name: String, val modules: Set<ModuleInfo> = emptySet())

/** The whole configuration: the host's general info and the participants. */
@Serializable
data class ConfigData(val general: GeneralInfo, val participants: List<ParticipantInfo> = emptyList())

object ConfigDataSerializer : KSerializer<ConfigData> by ConfigData.serializer()

object DistributionInfoSerializer : KSerializer<DistributionInfo> by DistributionInfo.serializer()

object GeneralInfoSerializer : KSerializer<GeneralInfo> by GeneralInfo.serializer()

object ParticipantInfoSerializer : KSerializer<ParticipantInfo> by ParticipantInfo.serializer()
