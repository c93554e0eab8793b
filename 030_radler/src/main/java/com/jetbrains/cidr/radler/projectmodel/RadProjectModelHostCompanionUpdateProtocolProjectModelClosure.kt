/*
 * Maps a settings entry keyed by virtual file to a pair keyed by that file's path string, passing
 * the settings value through unchanged.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RadSourceFileSettings

internal object RadProjectModelHostCompanionUpdateProtocolProjectModelClosure : (Map.Entry<VirtualFile, RadSourceFileSettings>) -> Pair<String, RadSourceFileSettings> {
    override fun invoke(it: Map.Entry<VirtualFile, RadSourceFileSettings>): Pair<String, RadSourceFileSettings> {
        return it.key.path to it.value
    }
}
