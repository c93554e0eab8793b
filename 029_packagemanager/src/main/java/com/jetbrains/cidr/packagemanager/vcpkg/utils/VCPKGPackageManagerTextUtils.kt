/*
 * Formats package lists as text for task output. At most maxPackagesCount entries are printed, 5
 * by default, one per line. A localized "more" line then gives the number left out. The generic
 * method starts with a line separator and can wrap chosen entries in bold tags. The update method
 * prints name:triplet: old -> new with no leading separator.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.utils

import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.PackageNameWithTriplet
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort

class VCPKGPackageManagerTextUtils(private val maxPackagesCount: Int = 5) {
  fun <T> getListOfPackagesOnOutput(
    list: List<T>,
    converter: (T) -> String,
    boldIf: (T.() -> Boolean)? = null,
  ): String {
    var result = System.lineSeparator()
    val listToPrint = list.take(maxPackagesCount)
    val string = listToPrint.joinToString(System.lineSeparator()) {
      val listString = converter(it)
      // A null boldIf leaves every entry plain.
      if (boldIf?.invoke(it) == true) {
        "<b>" + listString + "</b>"
      } else listString
    }
    result += string

    // Example: 8 entries with the default limit print 5 lines plus a "more" line carrying 3.
    if (list.size > maxPackagesCount) {
      result += System.lineSeparator() + PackageManagerBundle.message(
        "vcpkg.toolwindow.task.successful.more", list.size - maxPackagesCount
      )
    }
    return result
  }

  fun getPackagesWithUpdate(
    list: List<Pair<PackageNameWithTriplet, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>
  ): String {
    val listToPrint = list.take(maxPackagesCount)
    // An empty list yields an empty string, since there is no leading separator here.
    var result = listToPrint.joinToString(System.lineSeparator()) {
      "${it.first.name}:${it.first.triplet}: ${it.second.first} -> ${it.second.second}"
    }
    if (list.size > maxPackagesCount) {
      result += System.lineSeparator() + PackageManagerBundle.message(
        "vcpkg.toolwindow.task.successful.more", list.size - maxPackagesCount
      )
    }
    return result
  }
}
