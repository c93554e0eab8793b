/*
 * Redeclares the inherited toolchainName as var so it can be written.
 */
package com.jetbrains.cidr.cpp.makefile.settings

interface MkMutableLocalSettingsHolder : MkLocalSettingsHolder {

    override var toolchainName: String?
}
