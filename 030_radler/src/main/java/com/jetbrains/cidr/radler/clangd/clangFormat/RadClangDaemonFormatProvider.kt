/*
 * Produces the clang-format text for the clang daemon by asking the backend formatter model to
 * export it. It falls back to a minimal LLVM-based style when there is no project or the export
 * comes back null or empty. It also keeps the clang-format enabled flag in sync between
 * ClangFormatSettings and the Rider custom code style data. The changeFromWidget flag picks the
 * direction: widget changes are copied into the Rider data, and otherwise the Rider value is
 * copied into the clang-format settings. applyCollectedSettings always reports that it applied
 * nothing.
 */
package com.jetbrains.cidr.radler.clangd.clangFormat

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings
import com.jetbrains.cidr.lang.daemon.clang.format.ClangDaemonFormatProvider
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.clangFormat.settings.ClangFormatSettings
import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.model.getRadFormatterModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.key

class RadClangDaemonFormatProvider : ClangDaemonFormatProvider() {

    private val defaultFormat = "# Empty CLion C/C++ Code Style settings\nBasedOnStyle: LLVM"

    override fun convertCodeStyleToClangFormat(project: Project?, style: CodeStyleSettings): String {
        // A null or empty export, as well as a null project, both yield defaultFormat.
        return project?.let { p ->
            callSomehow(getRadFormatterModel(IdeBackend.getInstance(p).solution).exportClangFormat, Unit, p.protocol)
                ?.takeIf { it.isNotEmpty() } ?: defaultFormat
        } ?: defaultFormat
    }

    @Suppress("UNUSED_PARAMETER")
    override fun applyCollectedSettings(
        settings: TransientCodeStyleSettings,
        codeFile: PsiFile,
        formattingOptionValue: Map<String, Any>
    ): Boolean {
        return false
    }

    override fun syncClangFormatSettings(project: Project, settings: CodeStyleSettings, changeFromWidget: Boolean) {
        LOG.debug("syncClangFormatSettings: $changeFromWidget")

        val riderCS = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)
        val cfCS = settings.getCustomSettings(ClangFormatSettings::class.java)
        val keyEnableClangFormatSupport = key("CodeStyle/CodeFormatting/CppClangFormat/EnableClangFormatSupport")
        // A missing or non-boolean entry counts as disabled.
        val cfEnabledInRider = (riderCS.data[keyEnableClangFormatSupport] as? BooleanValue)?.value ?: false

        val isModified = cfCS.ENABLED != cfEnabledInRider
        if (isModified) {
            if (changeFromWidget) {
                LOG.debug(">Rider: ${cfCS.ENABLED}")
                riderCS.data[keyEnableClangFormatSupport] = BooleanValue(cfCS.ENABLED)
            } else {
                LOG.debug(">CF   : $cfEnabledInRider")
                cfCS.ENABLED = cfEnabledInRider
            }
        }
        // Listeners are notified only when the clang-format side was overwritten from Rider data;
        // writes made in the widget direction do not bump the modification count.
        if (isModified && (!changeFromWidget)) {
            settings.modificationTracker.incModificationCount()
            CodeStyleSettingsManager.getInstance(project).notifyCodeStyleSettingsChanged()
        }
    }

    companion object {
        private val LOG = Logger.getInstance(RadClangDaemonFormatProvider::class.java)
    }
}
