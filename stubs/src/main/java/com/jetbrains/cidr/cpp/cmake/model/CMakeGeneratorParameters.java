// Stand-in for the CMake engine's CMakeGeneratorParameters: the generator a CMake run uses and the options it adds.
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public final class CMakeGeneratorParameters {
  private CMakeGeneratorParameters() { }

  /** A CMake generator by name ("Unix Makefiles", "Ninja", ...). */
  public record Generator(String name) {
    public String getName() { return name; }
  }

  /** The generator chosen for a run. */
  public record GenerationSpec(Generator generator) {
    public Generator getGenerator() { return generator; }
  }

  /** [options] with the generator's own options: nothing to add unless the options already choose a generator. */
  public static List<String> calculateEffectiveGenerationOptions(List<String> options, GenerationSpec spec, CidrToolEnvironment environment) {
    List<String> result = new ArrayList<>();
    for (String option : options) if (!option.startsWith("-G")) result.add(option);
    return result;
  }
}
