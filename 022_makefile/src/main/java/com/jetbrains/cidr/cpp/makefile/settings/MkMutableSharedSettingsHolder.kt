/*
 * Redeclares the seven stored shared settings as var; the inherited OrDefault getters read through
 * them, so writing a target also changes its fallback result.
 */
package com.jetbrains.cidr.cpp.makefile.settings

import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileProjectAnalyzer

interface MkMutableSharedSettingsHolder : MkSharedSettingsHolder {

    override var buildSystemName: String?
    override var buildDirectory: String
    override var preConfigureCommands: String
    override var buildTarget: String?
    override var cleanTarget: String?
    override var analyzerType: MakefileProjectAnalyzer.Type
    override var switches: String
}
