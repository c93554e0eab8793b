/*
 * Test-only application service used as a key-value store for handing values into code under test,
 * such as a new package manager name or path, or the original package manager. Values live in the
 * UserDataHolderBase storage under the keys declared in the companion.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolderBase
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import org.jetbrains.annotations.TestOnly

/**
 * A few examples
 * ```kotlin
 * val new_name = getInstance().getAndRemoveNotNullUserData(PACKAGE_MANAGER_NEW_NAME_KEY)
 *
 * getInstance().getUserData(ORIGINAL_PACKAGE_MANAGER)
 * ```
 */
@TestOnly
@Service(Service.Level.APP)
class TestPropertiesService : UserDataHolderBase() {

  companion object {
    @TestOnly
    fun getInstance() = service<TestPropertiesService>()

    val PACKAGE_MANAGER_NEW_NAME_KEY = Key.create<String>("CLION.TEST.VCPKG.NEW.NAME.FAKE.PACKAGE.MANAGER")
    val PACKAGE_MANAGER_NEW_PATH_KEY = Key.create<String>("CLION.TEST.VCPKG.NEW.PATH.FAKE.PACKAGE.MANAGER")

    val ORIGINAL_PACKAGE_MANAGER = Key.create<VCPKGPackageManager>("CLION.TEST.VCPKG.ORIGINAL.PACKAGE.MANAGER")
  }

  /**
   * Reads and clears the key in one call, so each stored value is consumed once; a second read, or
   * a key that was never set, throws NullPointerException naming the key.
   */
  fun <T> getAndRemoveNotNullUserData(key: Key<T>): T {
    val data = getUserData(key)
    putUserData(key, null)

    return data ?: throw NullPointerException("Can't found key $key in ${TestPropertiesService::class.simpleName}")
  }

}
