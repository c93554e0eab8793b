// Stand-in for the host platform's RegistryManager: the registry is read from system properties, so it is loaded at once.
package com.intellij.openapi.util.registry

class RegistryManager private constructor() {
  suspend fun awaitRegistryLoad() {}

  fun get(key: String): RegistryValue = Registry.get(key)

  companion object {
    private val instance = RegistryManager()
    @JvmStatic fun getInstance(): RegistryManager = instance
    suspend fun getInstanceAsync(): RegistryManager = instance
  }
}
