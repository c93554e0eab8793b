/*
 * Applies a predefined C++ formatting style by exporting it to a .clang-format file under its id.
 * It then switches the settings to clang-format and pushes the naming schema id to the backend
 * naming page. Every step except the base PredefinedCodeStyle apply depends on finding a visible
 * frame, getting its project and a successful export.
 */
package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.wm.WindowManager
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.PredefinedCodeStyle
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.clangFormat.ClangFormatUtils
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.cpp.configurations.CppCodeStyleSettingsPageIs
import com.jetbrains.rider.model.CppNamingPageContent
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.asPredefinedType
import com.jetbrains.rider.settings.key

open class CppPredefinedCodeStyleBase(name : String,
                                      /**
                                       * Id to be used in .clang-format
                                       */
                                      val id : String,

                                    /** Naming schema id known to the backend */
                                      val namingSchemaIdOnBackend: String) : PredefinedCodeStyle(name, LanguageUtils.getInstance().configLanguage) {

    override fun apply(settings: CodeStyleSettings) {
        // The project comes from the data context of the visible frame; with no frame or no
        // project, only super.apply runs.
        WindowManager.getInstance().findVisibleFrame()?.let { frame ->
            val project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(frame))
           project?.let {
               // Nothing below runs unless this export call returns true.
               if (ClangFormatUtils.exportPredefinedSettingsToClangFormatFileAndUpdateSettingsFromIt(it, id)) {
                   ClangFormatUtils.fireClangFormatChanged(it)

                   // The values are lambdas, so each one is built only when it is written.
                   // Clang-format support is turned on and EditorConfig's clang-format support is
                   // turned off.
                   val options = arrayListOf<Pair<KeyPathComponents, () -> PredefinedValue>>()

                   options.addAll(listOf(
                           key("CodeStyle/CodeFormatting/CppClangFormat/EnableClangFormatSupport") to { true.asPredefinedType() },
                           key("CodeStyle/EditorConfig/EnableClangFormatSupport") to { false.asPredefinedType() }
                   ))

                   val customSettings = settings.getCustomSettings<RiderCustomCodeStyleSettings>(RiderCustomCodeStyleSettings::class.java)
                   // This happens only when a settings view model host exists; the schema id is
                   // fired only if the requested page content is CppNamingPageContent.
                   SettingsViewModelHost.currentInstance?.let {
                       it.requestPage(CppCodeStyleSettingsPageIs.CppNaming.id) { pageContent -> if (pageContent is CppNamingPageContent) pageContent.namingSchemaId.fire(namingSchemaIdOnBackend) }
                   }

                   for (option in options) {
                       customSettings.data[option.first] = option.second.invoke()
                   }
               }
           }
        }

        // Runs in every case, after any custom settings writes.
        super.apply(settings)
    }
}
