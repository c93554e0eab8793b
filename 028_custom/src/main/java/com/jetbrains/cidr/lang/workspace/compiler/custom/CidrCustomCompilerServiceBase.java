/*
 * Turns a compiler executable and its raw switches into a CompilerInfo by matching them against
 * custom compiler definitions read from YAML. Subclasses supply the definitions, and
 * loadDefinitions(String, InputStream) parses one YAML source into them. collectInfo parses the
 * switches and asks findDefinition for the first definition that fits. It then merges the
 * command-line and definition defines, expands macros in the built-in include dirs and derives
 * compiler features from the merged defines. Any failure is turned into a CompilerInfo that
 * carries only the error message.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.SystemProperties;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfo;
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSplitArgs;
import com.jetbrains.cidr.lang.workspace.compiler.FeatureParseUtil;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class CidrCustomCompilerServiceBase {
  protected static final @NotNull Logger LOGGER = Logger.getInstance(CidrCustomCompilerServiceBase.class);

  /**
   * findDefinition calls this on every lookup, so each collectInfo call goes through it again.
   */
  protected abstract @NotNull List<CidrCustomCompilerDefinition> loadDefinitions();

  @NotNull
  List<CidrCustomCompilerDefinition> loadDefinitions(@NotNull String fileName, @NotNull InputStream inputStream)
    throws ClassCastException, YAMLException, PatternSyntaxException {
    // SafeConstructor builds only standard YAML types. A root that is not a map, including null
    // from an empty document, yields an empty list rather than an error.
    Object load = new Yaml(new SafeConstructor(new LoaderOptions())).load(inputStream);
    if (!(load instanceof @Nullable Map)) return Collections.emptyList();
    List<CidrCustomCompilerDefinition> definitions = new ArrayList<>();
    //noinspection unchecked
    List<Map<String, Object>> compilers = ((Map<String, List<Map<String, Object>>>)load).get("compilers");
    // A map root without the "compilers" key is an error, unlike a non-map root.
    if (compilers == null) throw new YAMLException("compilers section is not found");
    for (Map<String, Object> compiler : compilers) {
      definitions.add(CidrCustomCompilerDefinition.loadFromYamlFragment(compiler, fileName));
    }
    return definitions;
  }

  @NotNull
  public CompilerInfo collectInfo(@NotNull Path executable,
                                  boolean isWindows,
                                  @NotNull OCLanguageKind languageKind,
                                  @NotNull CidrCompilerSwitches switches,
                                  @Nullable String projectPath) {
    CompilerSplitArgs splitArgs = CompilerSplitArgs.parse(switches.getList(CidrCompilerSwitches.Format.RAW), isWindows);
    try {
      CidrCustomCompilerDefinition foundDefinition = findDefinition(executable, languageKind, splitArgs);
      List<@Nls String> allWarnings = new ArrayList<>();
      // Starts from the command-line defines, so putAll below lets a definition's value replace
      // one given on the command line for the same name.
      HashMap<String, String> definesMap = new HashMap<>(splitArgs.getDefines());
      List<String> defines = new ArrayList<>(definesMap.size());
      List<HeadersSearchPath> incSearchPaths = new ArrayList<>();

      String compilerExeName = FileUtil.toSystemIndependentName(executable.toString());
      // Null projectPath becomes an empty string, so "${project-path}" expands to nothing.
      Map<String, String> macroMap =
        Map.of("${compiler-exe}", compilerExeName,
               "${compiler-exe-dir}", FileUtil.toSystemIndependentName(executable.getParent().toString()),
               "${user-home}", FileUtil.toSystemIndependentName(SystemProperties.getUserHome()),
               "${project-path}", FileUtil.toSystemIndependentName(Strings.notNullize(projectPath, "")));
      String targetName = null;
      if (foundDefinition != null) {
        definesMap.putAll(foundDefinition.getDefines());
        foundDefinition.getIncludeDirs().forEach((@NlsSafe String s) -> {
          s = expandMacros(s, macroMap);
          // Dirs that expand to empty are dropped, for example an entry that is only
          // "${project-path}" when no project path was given.
          if (!Strings.isEmpty(s)) {
            incSearchPaths.add(HeadersSearchPath.builtInIncludes(s));
          }
        });
        targetName = foundDefinition.getCodeInsightTargetName();
      }
      else {
        allWarnings.add(CidrCustomCompilerBundle.message("custom.compiler.definition.not.found", 
                                                         compilerExeName, switches.toString()));
      }

      // Key "FOO" with value "1" gives "#define FOO 1". An empty value gives "#define FOO". Order
      // follows HashMap iteration.
      definesMap.forEach((k, v) -> defines.add("#define " + k + (Strings.isEmpty(v) ? "" : " " + v)));
      // The definition's built-in include dirs are added before the command-line include paths.
      splitArgs.getIncludes().forEach(s -> incSearchPaths.add(HeadersSearchPath.includes(s)));
      
      // Features come from the merged defines, so definition defines affect them. A non-empty
      // target name is put under CLANG_TARGET afterwards, replacing any value stored there.
      Map<OCCompilerFeatures.Type<?>, Object> features = collectFeatures(definesMap, allWarnings);
      if (!Strings.isEmpty(targetName)) {
        features.put(OCCompilerFeatures.CLANG_TARGET, targetName);
      }

      return new CompilerInfo(switches, defines, features, incSearchPaths, Collections.emptyList(), 
                              Collections.emptyList(), allWarnings);
    }
    catch (Throwable e) {
      return new CompilerInfo(switches, Collections.emptyList(), Collections.emptyMap(), Collections.emptyList(),
                              Collections.emptyList(), Collections.emptyList(), Collections.singletonList(e.getLocalizedMessage()),
                              -1);
    }
  }

  @Nullable
  CidrCustomCompilerDefinition findDefinition(@NotNull Path executable, @NotNull OCLanguageKind languageKind, CompilerSplitArgs splitArgs) {
    // The first definition passing all four checks wins, so definition order decides ties.
    for (CidrCustomCompilerDefinition definition : loadDefinitions()) {
      if (definition.matchesExe(executable.toString()) &&
          definition.matchDetectedLanguage(languageKind) &&
          definition.matchesArgs(splitArgs) &&
          definition.matchesSources(splitArgs)) {
        if (LOGGER.isTraceEnabled()) {
          LOGGER.trace("Found definition " + definition.getDescription() + " for " + languageKind + " file " + executable + 
                       " compiler args " + splitArgs);
        }
        return definition;
      }      
    }
    return null;
  }
  
  
  /**
   * Each macro key is replaced wherever it occurs, one key after another, in the Map.of iteration
   * order.
   */
  private static String expandMacros(String s, Map<String, String> macroMap) {
    for (Map.Entry<String, String> entry : macroMap.entrySet()) {
      s = StringUtil.replace(s, entry.getKey(), entry.getValue());
    }
    return s;
  }
  
  /**
   * GCC sizes are collected before standard features into an insertion-ordered map. If either step
   * throws ExecutionException, its message goes to warnings and the features gathered so far are
   * returned. When the sizes step throws, the standard-features step is skipped.
   */
  public static Map<OCCompilerFeatures.Type<?>, Object> collectFeatures(Map<String, String> defines, List<String> warnings) {
    final Map<OCCompilerFeatures.Type<?>, Object> features = new LinkedHashMap<>();
    try {
      FeatureParseUtil.collectGccSizes(defines, features::put);
      FeatureParseUtil.collectStandardFeatures(defines, features::put);
    }
    catch (ExecutionException e) {
      warnings.add(e.getMessage());
    }
    return features;
  }
}
