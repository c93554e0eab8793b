/*
 * Application-level service that parses the bundled cache resource once, when the service is
 * constructed, into the trigger hint list built by PackageProblemFinder.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder

@Service
class BundledPackageCacheHolder {

  /**
   * Throws if the resource is absent; use closes the stream even when parsing fails.
   */
  val packagesCache = PackageProblemFinder::class.java.getResource("/cache/cache.json")!!.openStream()
    .use { cacheStream ->
      PackageProblemFinder.createTriggerHintList(cacheStream)
    }

  companion object {
    fun getInstance(): BundledPackageCacheHolder {
      return service<BundledPackageCacheHolder>()
    }
  }

}
