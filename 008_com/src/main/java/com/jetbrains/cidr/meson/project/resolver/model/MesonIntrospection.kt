package com.jetbrains.cidr.meson.project.resolver.model

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonMappingException
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.resolver.MesonModelException
import java.nio.file.Path

class MesonIntrospection(
  val directory: Path,
  val info: MesonInfo,
  val targets: MesonIntroTargets,
  val compilers: MesonIntroCompilers?,
) {

  companion object {
    @Throws(MesonModelException::class)
    fun parse(directory: Path): MesonIntrospection {
      try {
        // The version check runs first so a format mismatch is reported before any file is parsed.
        checkIntrospectionVersion(directory)
        val mesonInfo = parseMesonInfo(directory)
        // Targets and compilers parsing receive the parsed info, so info must come first.
        val mesonTargets = parseMesonTargets(directory, mesonInfo)
        val mesonCompilers = parseMesonCompilers(directory, mesonInfo)

        return MesonIntrospection(directory, mesonInfo, mesonTargets, mesonCompilers)
      } catch (ex: JsonMappingException) {
        LOG.error(ex)
        throw MesonModelException(MesonBundle.message("model.generic.error"))
      } catch (ex: JsonProcessingException) {
        LOG.error(ex)
        throw MesonModelException(MesonBundle.message("model.generic.error"))
      }
    }
  }
}
