/*
 * A contract for a package tree. It publishes its current selection, split into three lists,
 * through a mutable observable property, and runs an install, remove or upgrade action on that
 * selection.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage

interface PackageTreeSelectable {
  data class SelectData(
    val selectedInstalledClassic: List<VCPKGTripletDescriptionPackage>,
    val selectedInstalledManifest: List<DisplayableDependencyPackage>,
    val selectedGlobal: List<DisplayableDependencyPackage>
  )

  val selectData: ObservableMutableProperty<SelectData>

  /**
   * A sealed class of singleton objects lets a when over Action be exhaustive without an else
   * branch.
   */
  sealed class Action {
    object Install : Action()
    object Remove : Action()
    object Upgrade : Action()
  }

  fun actionOnSelected(
    actionType: Action
  )
}
