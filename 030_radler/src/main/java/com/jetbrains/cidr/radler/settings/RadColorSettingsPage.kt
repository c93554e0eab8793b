/*
 * Builds the C++ page of the editor color scheme settings. The platform shows getDemoText, colors
 * it with the highlighter from getHighlighter, and colors each tagged range using the tag-to-key
 * map from getAdditionalHighlightingTagToDescriptorMap. The tags that getDemoText adds (macro,
 * macro_par and cd_comment_tag_val) are all keys in that map. Local variables and parameters are
 * marked as the types that can take rainbow colors.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.application.options.colors.InspectionColorSettingsPage
import com.intellij.codeHighlighting.RainbowHighlighter
import com.intellij.lang.Language
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.RainbowColorSettingsPage
import com.intellij.psi.codeStyle.DisplayPriority
import com.intellij.psi.codeStyle.DisplayPrioritySortable
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.editor.colors.OCHighlightingKeys
import com.jetbrains.cidr.lang.settings.CidrCodeStylePreview
import com.jetbrains.cidr.radler.fileType.RadFileHighlighter
import com.jetbrains.rider.cpp.fileType.CppLanguage
import javax.swing.Icon

class RadColorSettingsPage : RainbowColorSettingsPage, InspectionColorSettingsPage, DisplayPrioritySortable {
    override fun getDisplayName(): String = CppLanguage.displayName

    /**
     * Any other key, null included, is not a rainbow type.
     */
    override fun isRainbowType(type: TextAttributesKey?): Boolean = (OCHighlightingKeys.LOCAL_VARIABLE == type) || (OCHighlightingKeys.PARAMETER == type)
    override fun getIcon(): Icon? = null
    override fun getPriority(): DisplayPriority = DisplayPriority.KEY_LANGUAGE_SETTINGS

    override fun getAttributeDescriptors(): Array<AttributesDescriptor> = COLOR_ATTRS
    /**
     * The page offers no plain color descriptors, so every entry comes from the attribute
     * descriptors.
     */
    override fun getColorDescriptors(): Array<ColorDescriptor> = ColorDescriptor.EMPTY_ARRAY

    /**
     * The demo is lexed as the highest C language kind and the newest C++ standard, so the sample
     * may use current syntax.
     */
    override fun getHighlighter(): SyntaxHighlighter {
        return RadFileHighlighter(CLanguageKind.maxLanguage() as OCLanguageKind, OCLanguageStandard.latestCpp())
    }

    @Suppress("SpellCheckingInspection")
    override fun getDemoText(): String {
        var s = CidrCodeStylePreview.getCodeSample("Colors", "cpp")
        // Puts the rainbow palette example in place of the {$SEMANTIC_DEMO} placeholder. Its
        // entries are joined with "\n     * ", so each palette line after the first starts with "
        // * ".
        s = s.replace("{\$SEMANTIC_DEMO}", RainbowHighlighter.generatePaletteExample("\n     * "))
        // Nests a macro_par range inside the tag value A, so the demo shows a macro parameter
        // color layered over a doc-comment tag value.
        s = s.replace("<cd_comment_tag_val>A</cd_comment_tag_val>", "<cd_comment_tag_val><macro_par><cd_comment_tag_val>A</cd_comment_tag_val></macro_par></cd_comment_tag_val>")
        // Adds a tagged STRINGIFY macro definition and a blank line in front of each "using
        // namespace". For example, "using namespace std;" becomes "#define STRINGIFY(x) #x", an
        // empty line, and then the original line.
        s = s.replace("using namespace", "#define <macro>STRINGIFY</macro>(<macro_par>x</macro_par>) #<macro_par>x</macro_par>\n\nusing namespace")
        return s
    }

    @Suppress("SpellCheckingInspection")
    override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey> {
        // Starts from the platform rainbow map so its rainbow tags stay available. Each put below
        // adds a tag, or replaces the key of a tag with the same name.
        val answer = RainbowHighlighter.createRainbowHLM()
        answer.put("kw", OCHighlightingKeys.SELFSUPERTHIS)
        answer.put("evar", OCHighlightingKeys.EXTERN_VARIABLE)
        answer.put("gvar", OCHighlightingKeys.GLOBAL_VARIABLE)
        answer.put("lvar", OCHighlightingKeys.LOCAL_VARIABLE)
        answer.put("par", OCHighlightingKeys.PARAMETER)
        answer.put("fun_call", OCHighlightingKeys.FUNCTION_CALL)
        answer.put("fun_decl", OCHighlightingKeys.FUNCTION_DECLARATION)
        answer.put("op", OCHighlightingKeys.OVERLOADED_OPERATOR)
        answer.put("prop", OCHighlightingKeys.PROPERTY)
        answer.put("prop_attr", OCHighlightingKeys.PROPERTY_ATTRIBUTE)
        answer.put("sfield", OCHighlightingKeys.STRUCT_FIELD)
        answer.put("sel_call", OCHighlightingKeys.METHOD_CALL)
        answer.put("sel_decl", OCHighlightingKeys.METHOD_DECLARATION)
        answer.put("ifdef", OCHighlightingKeys.CONDITIONALLY_NOT_COMPILED)
        answer.put("macro", OCHighlightingKeys.MACRONAME)
        answer.put("macro_par", OCHighlightingKeys.MACRO_PARAMETER)
        answer.put("ivar", OCHighlightingKeys.INSTANCE_VARIABLE)
        answer.put("struct", OCHighlightingKeys.STRUCT_LIKE)
        answer.put("cls", OCHighlightingKeys.CLASS_REFERENCE)
        answer.put("prt", OCHighlightingKeys.PROTOCOL_REFERENCE)
        answer.put("enum", OCHighlightingKeys.ENUM_CONST)
        answer.put("label", OCHighlightingKeys.LABEL)
        answer.put("def", OCHighlightingKeys.TYPEDEF)
        answer.put("fmt", OCHighlightingKeys.OC_FORMAT_STRING_TOKEN)
        answer.put("templt", OCHighlightingKeys.TEMPLATE_TYPE)
        answer.put("templv", OCHighlightingKeys.TEMPLATE_VALUE)
        answer.put("ns", OCHighlightingKeys.NAMESPACE_LIKE)
        answer.put("generic", OCHighlightingKeys.GENERIC_PARAMETER)
        answer.put("concept", OCHighlightingKeys.CONCEPT)
        answer.put("deduction_guide", OCHighlightingKeys.DEDUCTION_GUIDE)
        answer.put("cd_comment", OCHighlightingKeys.OC_DOC_COMMENT)
        answer.put("cd_comment_tag", OCHighlightingKeys.OC_DOC_COMMENT_TAG)
        answer.put("cd_comment_tag_val", OCHighlightingKeys.OC_DOC_COMMENT_TAG_VALUE)
        answer.put("std_init_list_braces", OCHighlightingKeys.STD_INIT_LIST_BRACES)
        answer.put("dep_code", OCHighlightingKeys.DEPENDENT_CODE)
        return answer
    }

    override fun getLanguage(): Language = CppLanguage
}
