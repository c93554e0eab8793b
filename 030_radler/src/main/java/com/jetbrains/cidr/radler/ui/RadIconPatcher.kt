package com.jetbrains.cidr.radler.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.IconPathPatcher
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.icons.CachedImageIcon
import icons.CidrLangIcons
import icons.SpellcheckerIcons
import javax.swing.Icon

/**
 * Both overrides read the same immutable map and set, so an instance holds no state that changes
 * after construction.
 */
class RadIconPatcher : IconPathPatcher() {

  companion object {
    private val LOG: Logger = Logger.getInstance(RadIconPatcher::class.java.name)

    /**
     * A lazy delegate runs its initializer only on the first read, so installPatcher is called at
     * most once however often install() is invoked.
     */
    private val myInstallPatcher: Unit by lazy { installPatcher() }

    private fun installPatcher() = RadIconPatcherCompanionMyInstallPatcherClosure2()

    /**
     * Reading the property is the whole effect; later calls return at once.
     */
    fun install() {
      myInstallPatcher // make sure that the patcher is installed
    }

    /**
     * Pairs a replacement icon with the class loader whose resources hold its file; a null
     * classLoader makes getContextClassLoader fall back to the caller's loader.
     */
    private data class IconAndClassLoader(val icon: Icon?, val classLoader: ClassLoader?)

    /**
     * Blank replacement: an entry mapped here still hides the original icon, by pointing at the
     * empty node icon.
     */
    private val NO_ICON = all(AllIcons.Nodes.EmptyNode)
    /**
     * These helpers choose the loader from the class that owns the icon set, so the resolved path
     * is looked up where that icon's file lives.
     */
    private fun cidr(icon: Icon) = IconAndClassLoader(icon, CidrLangIcons::class.java.classLoader)
    private fun all(icon: Icon) = IconAndClassLoader(icon, AllIcons::class.java.classLoader)

    /**
     * Gives lookups a single key form: both "rider/fileTypes/cpp.svg" and
     * "/rider/fileTypes/cpp.svg" become "/rider/fileTypes/cpp.svg".
     */
    private fun normalize(path: String): String =
      if (path.startsWith("/")) path else "/$path"
  }


  /**
   * Same icon and loader as NO_ICON; it groups usage kinds that have no icon of their own.
   */
  private val myUnclassifiedUsageKind = all(AllIcons.Nodes.EmptyNode)
  /**
   * Keys must be in normalized form, starting with "/", because every lookup goes through
   * normalize(). Several keys may share one value, for example the many usage kinds mapped to
   * myUnclassifiedUsageKind.
   */
  private val myIconsOverrideMap: Map<String, IconAndClassLoader> = mapOf(
      "/rider/fileTypes/cpp.svg" to cidr(CidrLangIcons.FileTypes.Cpp),
      "/rider/fileTypes/cppHeader.svg" to cidr(CidrLangIcons.FileTypes.H),

      "/RiderIcons.FileTypes.Cpp" to cidr(CidrLangIcons.FileTypes.Cpp),
      "/RiderIcons.FileTypes.CppHeader" to cidr(CidrLangIcons.FileTypes.H),

      "/resharper/ProjectModel/Directory.svg" to all(AllIcons.Nodes.Folder),
      "/resharper/PsiServices/Switch.svg" to cidr(CidrLangIcons.AssocFile),
      "/resharper/PsiServices/Implements.svg" to all(AllIcons.Gutter.ImplementingMethod),
      "/resharper/PsiServices/Overrides.svg" to all(AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/OverridesAndImplements" to all(AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/Overrides.svg" to all(AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/Hides.svg" to all(AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/HidesAndImplements.svg" to all(AllIcons.Gutter.OverridingMethod),
      "/resharper/PsiServices/HasImplementations.svg" to all(AllIcons.Gutter.ImplementedMethod),
      "/resharper/PsiServices/HasOverrides.svg" to all(AllIcons.Gutter.OverridenMethod),
      "/resharper/Daemon/Recursion.svg" to all(AllIcons.Gutter.RecursiveMethod),

      "/resharper/ServicesNavigation/UsageInvocation.svg" to cidr(CidrLangIcons.CodeAssistantFunctionInvocation),
      "/resharper/ServicesNavigation/UsageString.svg" to all(AllIcons.FileTypes.Text),
      "/resharper/ServicesNavigation/UsageAttribute.svg" to all(AllIcons.Nodes.Annotationtype),
      "/resharper/ServicesNavigation/UsageDocumentation.svg" to all(AllIcons.Actions.Help),
      "/resharper/ServicesNavigation/UsageRead.svg" to all(AllIcons.Nodes.ReadAccess),
      "/resharper/ServicesNavigation/UsageReadWrite.svg" to all(AllIcons.Nodes.RwAccess),
      "/resharper/ServicesNavigation/UsageWrite.svg" to all(AllIcons.Nodes.WriteAccess),
      "/resharper/ServicesNavigation/UsageExtendedType.svg" to cidr(CidrLangIcons.CodeAssistantClassExtension),

      "/resharper/ServicesNavigation/UsageBase.svg" to cidr(CidrLangIcons.CodeAssistantClass),
      "/resharper/ServicesNavigation/UsageInterface.svg" to all(AllIcons.Nodes.Interface),
      "/resharper/ServicesNavigation/UsageCompilerRelated.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageOther.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageFieldTypeDeclaration.svg" to all(AllIcons.Nodes.Field),
      "/resharper/ServicesNavigation/UsageLocalVariableDeclaration.svg" to all(AllIcons.Nodes.Variable),
      "/resharper/ServicesNavigation/UsageInstanceCreation.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageArrayCreation.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageOther.svg" to NO_ICON,
      "/resharper/ServicesNavigation/UsageMethodParameterDeclaration.svg" to all(AllIcons.Nodes.Parameter),
      "/resharper/ServicesNavigation/UsageTypeArgument.svg" to cidr(CidrLangIcons.CodeAssistantClass),
      "/resharper/ServicesNavigation/UsageReturnType.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageStaticClassMemberAccess.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageTypeConversions.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageNestedClassAccess.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageInUsings.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageConstantDeclaration.svg" to myUnclassifiedUsageKind,
      "/resharper/ServicesNavigation/UsageString.svg" to myUnclassifiedUsageKind,

      "/resharper/PsiSymbols/Class.svg" to cidr(CidrLangIcons.CodeAssistantClass),
      "/resharper/PsiSymbols/CppHeader.svg" to cidr(CidrLangIcons.FileTypes.H),
      "/resharper/PsiSymbols/CppSource.svg" to cidr(CidrLangIcons.FileTypes.Cpp),
      "/resharper/PsiSymbols/Constructor.svg" to cidr(CidrLangIcons.CodeAssistantFunction),
      "/resharper/PsiSymbols/Enum.svg" to cidr(CidrLangIcons.CodeAssistantEnum),
      "/resharper/PsiSymbols/EnumMember.svg" to cidr(CidrLangIcons.CodeAssistantEnumConst),
      "/resharper/PsiSymbols/Field.svg" to cidr(CidrLangIcons.CodeAssistantField),
      "/resharper/PsiSymbols/GlobalFunction.svg" to cidr(CidrLangIcons.CodeAssistantFunction),
      "/resharper/PsiSymbols/GlobalVariable.svg" to cidr(CidrLangIcons.CodeAssistantGlobal),
      "/resharper/PsiSymbols/Keyword.svg" to NO_ICON,
      "/resharper/PsiSymbols/LocalConst.svg" to cidr(CidrLangIcons.CodeAssistantLocal),
      "/resharper/PsiSymbols/Macro.svg" to cidr(CidrLangIcons.CodeAssistantMacro),
      "/resharper/PsiSymbols/Method.svg" to cidr(CidrLangIcons.CodeAssistantFunction),
      "/resharper/PsiSymbols/ModifiersStatic.svg" to all(AllIcons.Nodes.StaticMark),
      "/resharper/PsiSymbols/Namespace.svg" to cidr(CidrLangIcons.CodeAssistantNamespace),
      "/resharper/PsiSymbols/Operator.svg" to cidr(CidrLangIcons.CodeAssistantOperator),
      "/resharper/PsiSymbols/Parameter.svg" to cidr(CidrLangIcons.CodeAssistantParameter),
      "/resharper/PsiSymbols/Struct.svg" to cidr(CidrLangIcons.CodeAssistantStruct),
      "/resharper/PsiSymbols/TypeDef.svg" to cidr(CidrLangIcons.CodeAssistantType),
      "/resharper/PsiSymbols/Typeparameter.svg" to cidr(CidrLangIcons.CodeAssistantType),
      "/resharper/PsiSymbols/Union.svg" to cidr(CidrLangIcons.CodeAssistantUnion),
      "/resharper/PsiSymbols/Variable.svg" to cidr(CidrLangIcons.CodeAssistantLocal),
      "/resharper/PsiSymbols/ExtensionMethod.svg" to NO_ICON,

      "/resharper/Services/LiveTemplate.svg" to all(AllIcons.Nodes.Template),
      "/resharper/Services/Recursion2.svg" to all(AllIcons.Gutter.RecursiveMethod),
      "/resharper/Bulb/BulbFrame.svg" to NO_ICON,
      "/resharper/Bulb/ContextAction.svg" to all(AllIcons.Actions.RealIntentionBulb),
      "/resharper/Bulb/ContextActionVS.svg" to all(AllIcons.Actions.RealIntentionBulb),
      "/resharper/Bulb/DisableBulb.svg" to all(AllIcons.Actions.Cancel),
      "/resharper/Bulb/GhostBulb.svg" to all(AllIcons.Actions.IntentionBulbGrey),
      "/resharper/Bulb/OptionsVS.svg" to all(AllIcons.Actions.IntentionBulbGrey),
      "/resharper/Bulb/RedBulb.svg" to all(AllIcons.Actions.QuickfixBulb),
      "/resharper/Bulb/RedBulbVS.svg" to all(AllIcons.Actions.QuickfixBulb),
      "/resharper/Bulb/YellowBulb.svg" to all(AllIcons.Actions.IntentionBulb),
      "/resharper/Bulb/YellowBulbVS.svg" to all(AllIcons.Actions.IntentionBulb),
      "/resharper/ReSpeller/ReSpellerIcon.svg" to IconAndClassLoader(SpellcheckerIcons.Spellcheck, SpellcheckerIcons::class.java.classLoader),

      "/resharper/FeaturesEnvironmentOptions/Highlighting.svg" to all(AllIcons.General.Settings),

      "/resharper/Options/Options.svg" to all(AllIcons.General.Settings),
      "/resharper/ProjectModel/CppProject.svg" to NO_ICON,
      "/resharper/Cpp/CppModule.svg" to NO_ICON,
      "/resharper/LiveTemplates/AddLiveTemplate.svg" to all(AllIcons.General.Add),
      "/resharper/Common/Duplicate.svg" to all(AllIcons.Actions.Copy),
      "/resharper/LiveTemplates/DeleteLiveTemplate.svg" to all(AllIcons.General.Remove),
      "/resharper/PsiFeaturesUnsorted/FuncZoneRefactoring.svg" to all(AllIcons.Actions.RefactoringBulb)
  )

  /**
   * Paths here are known to have no replacement; they are still left unpatched but are not logged.
   */
  private val myIgnoredIcons = setOf("/resharper/PsiSymbols/PsiSymbolTypicalSizePlaceholder.svg")

  /**
   * Returning null tells the platform to keep the requested path unchanged. A non-null result is
   * the replacement's own resource path, which getContextClassLoader's loader must be able to
   * resolve.
   */
  override fun patchPath(path: String, classLoader: ClassLoader?): String? {
    val normalizedPath = normalize(path)
    val iconMapper = myIconsOverrideMap[normalizedPath]
    if (iconMapper == null) {
      if (isDotNetIcon(normalizedPath) && !myIgnoredIcons.contains(normalizedPath))
        LOG.warn("No mapped CLion icon for $normalizedPath")
      return null
    }
    // The mapped icon may be null, since the field is nullable. That case and any icon that is not
    // a CachedImageIcon fall through to null.
    val icon = iconMapper.icon
    if (icon is CachedImageIcon) {
      // In the new UI, the icon's new-UI path is preferred when it has one; otherwise its ordinary
      // path is used, as in the classic UI.
      if (ExperimentalUI.isNewUI() && icon.expUIPath != null) {
        return icon.expUIPath
      }
      return icon.originalPath
    }
    return null
  }

  /**
   * Must stay consistent with patchPath: both normalize the path and use the same map, so a
   * patched path is always paired with its icon's loader. Unmapped paths get null here.
   */
  override fun getContextClassLoader(path: String, originalClassLoader: ClassLoader?): ClassLoader? {
    val iconMapper = myIconsOverrideMap[normalize(path)] ?: return null
    // An entry whose classLoader is null keeps the loader the request came with.
    return iconMapper.classLoader ?: originalClassLoader
  }

  private fun isDotNetIcon(path: String): Boolean {
    return path.startsWith("/resharper") || path.startsWith("/Rider", true)
  }
}
