// Stand-in for the host platform's CommonFeedbackSystemData: the operating system, runtime and memory of this machine.
package com.intellij.platform.feedback.dialog

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class CommonFeedbackSystemData(val osVersion: String, val javaVersion: String, val memorySizeMb: Long, val coresNumber: Int) :
  SystemDataJsonSerializable {
  override fun serializeToJson(): JsonElement = buildJsonObject {
    put("os_version", osVersion)
    put("java_version", javaVersion)
    put("memory_size_mb", memorySizeMb)
    put("cores_number", coresNumber)
  }

  override fun toString(): String =
    "OS: $osVersion\nJava: $javaVersion\nMemory: $memorySizeMb MB\nCores: $coresNumber"

  companion object {
    @JvmStatic
    fun getCurrentData(): CommonFeedbackSystemData = CommonFeedbackSystemData(
      System.getProperty("os.name") + " " + System.getProperty("os.version"),
      System.getProperty("java.version"),
      Runtime.getRuntime().maxMemory() / (1024 * 1024),
      Runtime.getRuntime().availableProcessors())
  }
}
