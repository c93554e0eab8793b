// Stand-in for the INI plug-in's IniFileType: the file type of INI files (*.ini), its language the stand-in's Ini.
package ini4idea.file

import com.intellij.openapi.fileTypes.LanguageFileType
import stubs.host.psi.IniLanguage

object IniFileType : LanguageFileType(IniLanguage) {
  override fun getName() = "Ini"
  override fun getDefaultExtension() = "ini"
}
