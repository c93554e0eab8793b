package com.jetbrains.codeWithMe.config

import java.net.URI
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigModelsTest {
  private val json = Json

  @Test
  fun connectionConfigIsReadWithItsAddressesBuildAndDefaults() {
    val config = json.decodeFromString(ConnectionConfig.serializer(), """
      {"name": "office", "serverUri": "tcp://127.0.0.1:5990", "clientUri": "https://127.0.0.1/client",
       "roles": [{"name": "backend", "version": "1.2"}], "endpoints": [{"host": "127.0.0.1", "port": 5990}],
       "metadata": "IU-233.11799.241"}
    """)
    assertEquals(URI("tcp://127.0.0.1:5990"), config.serverUri)
    assertEquals(setOf(ModuleInfo("backend", "1.2")), config.roles)
    assertEquals(BuildNumber("IU", listOf(233, 11799, 241)), config.metadata)
    assertNull(config.auth)
    assertNull(config.port)
    assertEquals(config, json.decodeFromString(ConnectionConfig.serializer(), json.encodeToString(ConnectionConfig.serializer(), config)))
  }

  @Test
  fun distributionDescriptorKeepsItsBuildsAndModules() {
    val descriptor = json.decodeFromString(DistributionDescriptor.serializer(), """
      {"productCode": "IU", "platformName": "linux", "clientBuild": "233.1.SNAPSHOT", "clientUrl": "https://127.0.0.1/c.tar.gz",
       "clientId": "c", "clientChecksum": null, "jreChecksum": null, "artifacts": ["IU-233.1"], "modules": []}
    """)
    assertEquals(BuildNumber("", listOf(233, 1, Int.MAX_VALUE)), descriptor.clientBuild)
    assertEquals(listOf(BuildNumber("IU", listOf(233, 1))), descriptor.artifacts)
    assertNull(descriptor.jre)
  }

  @Test
  fun brokenBuildNumbersAndMissingFieldsAreRefused() {
    assertThrows(IllegalArgumentException::class.java) {
      json.decodeFromString(DistributionDescriptor.serializer(), """
        {"productCode": "IU", "platformName": "linux", "clientBuild": "233.x", "clientUrl": "u", "clientId": "c",
         "clientChecksum": null, "jreChecksum": null, "artifacts": [], "modules": []}
      """)
    }
    assertThrows(SerializationException::class.java) {
      json.decodeFromString(DistributionInfo.serializer(), """{"productName": "IU", "productVersion": "2023.3"}""")
    }
  }
}
