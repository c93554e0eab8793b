/*
 * Holds the java.util.logging logger named after VcpkgTripletUtils, used by the triplet guessing
 * messages.
 */
@file:JvmName("VcpkgTripletUtilsKt")

package com.jetbrains.cidr.packagemanager.vcpkg.utils

import java.util.logging.Logger

internal val logger = Logger.getLogger(VcpkgTripletUtils::class.simpleName)
