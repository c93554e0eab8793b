/*
 * Turns language name strings into MesonIntroLanguage instances, whether they appear as JSON
 * values or as map keys. Both Deserializer and LanguageKeyDeserializer delegate to
 * parseLanguageName, so both paths resolve names the same way. It looks the name up in a lazily
 * built map of the fixed objects and falls back to Other for any name not found. A null or blank
 * name throws MesonModelException.
 */
package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.KeyDeserializer
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException

@JsonDeserialize(using = MesonIntroLanguage.Deserializer::class)
sealed class MesonIntroLanguage(val name: String) {
  /**
   * For example, CPP prints as "MesonIntroLanguage.CPP(cpp)".
   */
  override fun toString() = "MesonIntroLanguage.${this::class.simpleName}($name)"

  object Unknown : MesonIntroLanguage("unknown")

  object Java : MesonIntroLanguage("java")

  object CUDA : MesonIntroLanguage("cuda")

  object Rust : MesonIntroLanguage("rust")

  object Swift : MesonIntroLanguage("swift")

  object Nasm : MesonIntroLanguage("nasm")

  object CSharp : MesonIntroLanguage("cs")

  object D : MesonIntroLanguage("d")

  object Fortran : MesonIntroLanguage("fortran")

  object ObjectiveC : MesonIntroLanguage("objc")

  object C : MesonIntroLanguage("c")

  object ObjectiveCPP : MesonIntroLanguage("objcpp")

  object CPP : MesonIntroLanguage("cpp")

  object Vala : MesonIntroLanguage("vala")

  object Masm : MesonIntroLanguage("masm")

  object Cython : MesonIntroLanguage("cython")

  /**
   * Catches every non-blank name missing from PREDEFINED_LANGUAGES, so two Others with the same
   * name compare equal as data class values.
   */
  data class Other(val languageName: String) : MesonIntroLanguage(languageName)

  internal class Deserializer : StdDeserializer<MesonIntroLanguage>(MesonIntroLanguage::class.java) {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): MesonIntroLanguage {
      // Reads the current token as a String through the parser's codec before resolving it.
      val value = p.codec.readValue(p, String::class.java)
      return parseLanguageName(value)
    }
  }

  internal class LanguageKeyDeserializer : KeyDeserializer() {
    /**
     * Receives the raw map key, which may be null, and passes it on unchanged so the blank check
     * applies to keys too.
     */
    override fun deserializeKey(key: String?, ctxt: DeserializationContext?): Any =
      parseLanguageName(key)
  }
}

/**
 * Keys are each object's name, so "cs" maps to CSharp and "unknown" maps to Unknown rather than to
 * Other. The map is built on the first parse.
 */
private val PREDEFINED_LANGUAGES by lazy {
  listOf(
    MesonIntroLanguage.C,
    MesonIntroLanguage.CPP,
    MesonIntroLanguage.CSharp,
    MesonIntroLanguage.D,
    MesonIntroLanguage.Fortran,
    MesonIntroLanguage.Java,
    MesonIntroLanguage.CUDA,
    MesonIntroLanguage.ObjectiveC,
    MesonIntroLanguage.ObjectiveCPP,
    MesonIntroLanguage.Rust,
    MesonIntroLanguage.Vala,
    MesonIntroLanguage.Cython,
    MesonIntroLanguage.Nasm,
    MesonIntroLanguage.Masm,
    MesonIntroLanguage.Swift,
    MesonIntroLanguage.Unknown,
  ).associateBy { it.name }
}


@Throws(MesonModelException::class)
internal fun parseLanguageName(name: String?): MesonIntroLanguage {
  // Rejects null, empty and whitespace-only names alike.
  if (name.isNullOrBlank()) {
    throw MesonModelException(MesonBundle.message("model.language.empty.error"))
  }

  // The lookup is exact and case-sensitive, so "cpp" gives CPP while "CPP" gives Other("CPP").
  return PREDEFINED_LANGUAGES[name] ?: MesonIntroLanguage.Other(name)
}
