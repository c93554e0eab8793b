/*
 * Holds one custom compiler entry read from a YAML fragment and tests whether it applies to a
 * compiler invocation. loadFromYamlFragment turns the parsed map into an instance. matchesExe,
 * matchesSources, matchesArgs and matchDetectedLanguage each test one criterion, and getters
 * expose the defines, include directories and code-insight target name the entry carries. An
 * absent pattern or an empty match-args list places no restriction.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSplitArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;
import org.jetbrains.annotations.Unmodifiable;

public class CidrCustomCompilerDefinition {
  /**
   * Captures a macro name and an optional value token that stops at whitespace or '#': "#define
   * FOO 1" gives FOO and "1", and "#define BAR" leaves group 2 null.
   */
  private static final Pattern DEFINE_REGEX = Pattern.compile("\\s*#\\s*define\\s+(\\S+)(?:\\s+([^\\s#]+))?");

  @Nullable
  private final Pattern myMatchCompilerExe;
  @Nullable
  private final Pattern myMatchSource;
  @NotNull
  private final OCLanguageKind myMatchLanguageKind;
  /**
   * These fields are assigned after construction by loadFromYamlFragment; the constructor itself
   * gives only defines and match args empty defaults.
   */
  private String myDescription;
  private Map<String, String> myDefines;
  private List<String> myIncludeDirs;
  private List<List<String>> myMatchArgs;
  private String myCodeInsightTargetName;


  public CidrCustomCompilerDefinition(@Nullable Pattern matchCompilerExe,
                                      @Nullable Pattern matchSource,
                                      @NotNull OCLanguageKind matchLanguageKind) {
    myDefines = Collections.emptyMap();
    myMatchArgs = Collections.emptyList();
    myMatchCompilerExe = matchCompilerExe;
    myMatchSource = matchSource;
    myMatchLanguageKind = matchLanguageKind;
  }

  public boolean matchesExe(String compilerExe) {
    if (compilerExe.isEmpty()) {
      return false;
    }
    else if (myMatchCompilerExe == null) {
      return true;
    }
    else {
      @SystemIndependent
      String indepPath = FileUtil.toSystemIndependentName(compilerExe);
      return myMatchCompilerExe.matcher(indepPath).matches();
    }
  }

  public boolean matchesSources(CompilerSplitArgs switches) {
    // With no pattern or no sources the entry passes; otherwise at least one source must match the
    // pattern in full.
    if (myMatchSource == null || switches.getSources().isEmpty()) {
      return true;
    }
    for (@SystemIndependent String source : switches.getSources()) {
      if (myMatchSource.matcher(source).matches()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return
      myDescription +
      "{" +
      "compilerExePattern=" + (myMatchCompilerExe == null ? "" : myMatchCompilerExe.pattern()) +
      ", match sources=" + getMatchSource() +
      ", compiler=" + getMatchCompilerExe() +
      ", description='" + myDescription + '\'' +
      ", defines=" + myDefines +
      ", includeDirs=" + myIncludeDirs +
      "}";
  }

  @NotNull
  public String getMatchSource() {
    return myMatchSource == null ? "" : myMatchSource.pattern();
  }

  @NotNull
  public String getMatchCompilerExe() {
    return myMatchCompilerExe == null ? "" : myMatchCompilerExe.pattern();
  }

  public boolean matchDetectedLanguage(@Nullable OCLanguageKind language) {
    return Objects.equals(language, myMatchLanguageKind);
  }

  @Nullable
  public String getDescription() {
    return myDescription;
  }

  @NotNull
  public Map<@NotNull String, @NotNull String> getDefines() {
    return myDefines;
  }

  @NotNull
  public List<@NotNull String> getIncludeDirs() {
    return myIncludeDirs;
  }

  protected List<List<String>> getMatchArgs() {
    return myMatchArgs;
  }

  /**
   * Every configured token sequence must appear as a contiguous run in the unrecognized args, in
   * any order and without overlap. Each position tries the remaining sequences in order, consumes
   * the first that fits and jumps past it, or else moves on by one. Example: [["-O2"], ["-mcpu",
   * "x"]] against ["-O2", "-mcpu", "x"] removes ["-O2"] at i=0, then ["-mcpu", "x"] at i=1,
   * reaches i=3 with nothing left and returns true. Only unrecognized args are inspected.
   */
  public boolean matchesArgs(CompilerSplitArgs args) {
    if (myMatchArgs.isEmpty()) {
      return true;
    }
    ArrayList<List<String>> matchesToFind = new ArrayList<>(myMatchArgs);
    List<String> unrecognizedArgs = args.getUnrecognizedArgs();
    for (int i = 0; i < unrecognizedArgs.size(); ) {
      boolean match = false;
      Iterator<List<String>> argsIterator = matchesToFind.iterator();
      while (argsIterator.hasNext()) {
        List<String> arg = argsIterator.next();
        // The bounds check keeps subList in range when a sequence would run past the end of the
        // list.
        int compareUntilIdx = i + arg.size();
        match = compareUntilIdx <= unrecognizedArgs.size() &&
                arg.equals(unrecognizedArgs.subList(i, compareUntilIdx));
        if (match) {
          argsIterator.remove();
          i += arg.size();
          break;
        }
      }
      if (!match) {
        i++;
      }
    }
    return matchesToFind.isEmpty();
  }

  public static CidrCustomCompilerDefinition loadFromYamlFragment(Map<String, Object> itemMap, String file) {
    Pattern matchCompilerExe = readPattern(itemMap, "match-compiler-exe");
    Pattern matchSources = readPattern(itemMap, "match-sources");
    // match-language defaults to "C" when absent. The file argument is used only in the error
    // message below.
    @NlsSafe String matchLanguageStr = normalizeLanguageName(itemMap.getOrDefault("match-language", "C"));
    CLanguageKind matchLanguage = switch (matchLanguageStr) {
      case "C" -> CLanguageKind.C;
      case "CPP" -> CLanguageKind.CPP;
      // Any language other than C or C++ variants stops loading with an exception that names the
      // file and the normalized value.
      default -> throw new RuntimeException(CidrCustomCompilerBundle.message("custom.compiler.unknown.language", file, matchLanguageStr));
    };
    var res = new CidrCustomCompilerDefinition(matchCompilerExe, matchSources, matchLanguage);
    res.myDescription = Objects.toString(itemMap.get("description"), "");
    res.myMatchArgs = new ArrayList<>();
    readList(itemMap, "match-args").forEach(s -> {
      // Each match-args string is split on whitespace, so "-arch arm64" must appear as two
      // consecutive arguments.
      String[] split = s.split("\\s+");
      res.myMatchArgs.add(Arrays.asList(split));
    });
    res.myDefines = readDefinesMap(itemMap);
    res.myIncludeDirs = readList(itemMap, "include-dirs");
    // The value is cast, so a non-string YAML value fails with ClassCastException.
    res.myCodeInsightTargetName = (String) itemMap.getOrDefault("code-insight-target-name", "");
    return res;
  }

  @NotNull
  public OCLanguageKind getMatchLanguageKind() {
    return myMatchLanguageKind;
  }

  /**
   * Upper-cases the name, then maps 'X' and '+' to 'P', so "c++", "cxx" and "cpp" all become
   * "CPP", and "c" becomes "C".
   */
  private static String normalizeLanguageName(Object o) {
    return o.toString()
      .toUpperCase(Locale.ROOT)
      .replace('X', 'P')
      .replace('+', 'P');
  }

  private static Pattern readPattern(Map<String, Object> itemMap, String key) {
    Object o = itemMap.get(key);
    if (o == null) {
      return null;
    }
    // Patterns are case-insensitive; a missing key yields null, which the match methods treat as
    // match-anything. An invalid regex throws here.
    return Pattern.compile(o.toString(), Pattern.CASE_INSENSITIVE);
  }

  /**
   * "defines" may be a list (names with empty value), a map (name to value) or a scalar (one name,
   * empty value); entries from defines-text come after and overwrite equal names.
   */
  private static Map<String, String> readDefinesMap(Map<String, Object> itemMap) {
    Object o = itemMap.get("defines");
    // Insertion order follows the YAML order, with defines-text entries added last.
    var res = new LinkedHashMap<String, String>();
    if (o instanceof List) {
      ((List<?>)o).forEach(s -> {
        String text = Objects.toString(s, "");
        // Null or empty list entries are skipped.
        if (!text.isEmpty()) {
          res.put(text, "");
        }
      });
    }
    else if (o instanceof Map) {
      ((Map<?, ?>)o).forEach((k, v) -> {
        if (!Strings.isEmpty(k.toString())) {
          res.put(k.toString(),
                  Objects.toString(v, ""));
        }
      });
    }
    else {
        @NlsSafe String value = Objects.toString(o, null);
        // A scalar is one name with an empty value; a missing key adds nothing.
        if (o != null) {
          res.put(value, "");
        }
    }
    String definesText = Objects.toString(itemMap.get("defines-text"), "");
    if (!definesText.isBlank()) {
      Matcher matcher = DEFINE_REGEX.matcher(definesText);
      while (matcher.find()) {
        // A define with no value maps to "", so "#define A 1\n#define B" yields A="1" and B="".
        res.put(matcher.group(1), Strings.notNullize(matcher.group(2), ""));
      }
    }
    return Collections.unmodifiableMap(res);
  }

  /**
   * A missing key gives an empty list, a list has each element stringified with null becoming "",
   * and a scalar becomes a one-element list.
   */
  private static @Unmodifiable List<String> readList(Map<String, Object> itemMap, String key) {
    Object o = itemMap.get(key);
    if (o == null) {
      return Collections.emptyList();
    } else if (o instanceof List) {
      return ContainerUtil.map((List<?>) o, s -> Objects.toString(s, ""));
    } else {
      return Collections.singletonList(Objects.toString(o, ""));
    }
  }

  @Nullable
  public String getCodeInsightTargetName() {
    return myCodeInsightTargetName;
  }
}
