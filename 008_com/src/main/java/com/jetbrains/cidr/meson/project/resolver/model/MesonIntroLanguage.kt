package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.KeyDeserializer
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

/**
 * Values come from plain strings both as JSON values and as map keys; both routes share
 * parseLanguageName so they map identically.
 */
@JsonDeserialize(using = MesonIntroLanguage.Deserializer::class)
internal sealed class MesonIntroLanguage(val name: String) {
  /**
   * Includes the class name so Other("x") and a known object print distinctly.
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
   * Holds names outside the known objects; data class equality keeps two Other values with the
   * same name equal as map keys.
   */
  data class Other(val languageName: String) : MesonIntroLanguage(languageName)

  internal class Deserializer : StdDeserializer<MesonIntroLanguage>(MesonIntroLanguage::class.java) {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): MesonIntroLanguage {
      val value = p.codec.readValue(p, String::class.java)
      return parseLanguageName(value)
    }
  }

  internal class LanguageKeyDeserializer : KeyDeserializer() {
    /**
     * Key may be null per the KeyDeserializer signature; it is passed to parseLanguageName
     * unchanged.
     */
    override fun deserializeKey(key: String?, ctxt: DeserializationContext?): Any =
      parseLanguageName(key)
  }
}
