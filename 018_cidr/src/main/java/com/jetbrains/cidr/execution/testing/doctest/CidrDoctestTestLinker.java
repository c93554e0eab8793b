/*
 * Holds a doctest location path split into escaped parts and renders it in the forms other code
 * needs: a command-line pattern, a find path for symbol lookup, unescaped parts and a display
 * name. create is the only way to build one; it trims the path, and a bracketed path like
 * "[Suite][Case]" is split on unescaped "][" while anything else stays a single part.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public final class CidrDoctestTestLinker {

  /**
   * Set only by create and always holds at least one element, since the split keeps a lone empty
   * string and unbracketed input becomes a one-element list.
   */
  List<String> myEscapedPathParts;

  @NonNls
  public static final String DUPLICATE_TAIL = "[cidr#reopen]";

  @NonNls
  public static final String TEMPLATE_PARAM_SEPARATOR = "<";

  @NonNls
  public static final String TEMPLATE_TEXT_SUFFIX = TEMPLATE_PARAM_SEPARATOR + "*";

  @Contract(pure = true)
  private CidrDoctestTestLinker() {}

  /**
   * Returns string to add into command line of test executable as pattern argument.
   * The pattern is the range of tests searched for inside binary.
   */
  public @NotNull String getPatternForCommandLine() {
    // One part is passed bare, e.g. "Suite"; several are re-bracketed, e.g. ["S", "C"] becomes
    // "[S][C]".
    if (myEscapedPathParts.size() == 1) {
      return myEscapedPathParts.get(0);
    }
    else {
      return "[" + StringUtil.join(myEscapedPathParts, "][") + "]";
    }
  }

  public boolean isTest() {
    // A second part ending in "<*" names a template wildcard rather than a single case, so
    // "[S][T<*]" is not a test while "[S][T]" is.
    return myEscapedPathParts.size() > 1 && !myEscapedPathParts.get(1).endsWith(TEMPLATE_TEXT_SUFFIX);
  }

  /**
   * Returns the pattern unchanged.
   */
  public static String normalizePattern(@NotNull String patternForCommandLine) {
    return patternForCommandLine;
  }

  public @NotNull String getFindPath() {
    final StringBuilder path = new StringBuilder();
    // Multi-part paths keep only the case name, with an empty suite slot: ["S", "C"] gives
    // "[][C]", while ["S"] gives "[S]".
    if (myEscapedPathParts.size() == 1) {
      // Suite
      path.append('[').append(myEscapedPathParts.get(0)).append(']');
    }
    else if (myEscapedPathParts.size() > 1) {
      // Case
      path.append("[][").append(myEscapedPathParts.get(1)).append(']');
    }
    return path.toString();
  }

  public @NotNull @Unmodifiable List<String> getUnescapedPathParts() {
    return ContainerUtil.map(myEscapedPathParts, StringUtil::unescapeStringCharacters);
  }

  public @NotNull String getConfigurationName() {
    return StringUtil.unescapeStringCharacters(myEscapedPathParts.get(myEscapedPathParts.size() - 1));
  }

  public static @NotNull CidrDoctestTestLinker create(@NotNull String locationTestPath) {
    CidrDoctestTestLinker result = new CidrDoctestTestLinker();
    result.myEscapedPathParts = splitLocationPathToEscapedParts(locationTestPath.trim());
    return result;
  }

  static @NotNull List<String> splitLocationPathToEscapedParts(@NotNull String locationTestPath) {
    if (isWrapped(locationTestPath)) {

      // remove all trailing duplicate tags
      while (locationTestPath.endsWith(DUPLICATE_TAIL)) {
        // Repeated reopen markers are all stripped, so "[A][B][cidr#reopen][cidr#reopen]" reduces
        // to "[A][B]" before splitting.
        locationTestPath = locationTestPath.substring(0, locationTestPath.length() - DUPLICATE_TAIL.length());
      }

      // The outer brackets are dropped, and the lookbehind leaves a backslash-escaped "\]\["
      // inside a name intact; the -1 limit keeps trailing empty parts, so "[A][]" yields ["A",
      // ""].
      return Arrays.asList(locationTestPath.substring(1, locationTestPath.length() - 1).split("(?<!\\\\)]\\[", -1));
    }
    else {
      return Collections.singletonList(locationTestPath);
    }
  }

  public static @NotNull String getLocationWrapperIfNeed(@NotNull String testPath) {
    if (isWrapped(testPath)) {
      return testPath;
    }
    else {
      // Bare names are escaped and bracketed so they parse back as one part, e.g. "a,b" becomes
      // "[a\,b]".
      return ("[" + escapeCommandChars(testPath) + "]");
    }
  }

  private static boolean isWrapped(@NotNull String locationTestPath) {
    return locationTestPath.startsWith("[") && locationTestPath.endsWith("]");
  }

  public static @NotNull String getNoName() { return CidrDoctestBundle.message("doctest.test.noname"); }

  @Contract(pure = true)
  public static @NotNull String escapeCommandChars(@NotNull String nameFromCode) {
    return StringUtil.escapeChars(nameFromCode, ',', '[', ']');
  }

}
