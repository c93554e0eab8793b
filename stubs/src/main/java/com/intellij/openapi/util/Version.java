// Stand-in for the host platform's Version: major.minor.bugfix, compared part by part.
package com.intellij.openapi.util;

public final class Version implements Comparable<Version> {
  public final int major;
  public final int minor;
  public final int bugfix;

  public Version(int major, int minor, int bugfix) {
    this.major = major;
    this.minor = minor;
    this.bugfix = bugfix;
  }

  /** The first dotted number in [text], or null. */
  public static Version parseVersion(String text) {
    if (text == null) return null;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?").matcher(text);
    if (!m.find()) return null;
    return new Version(Integer.parseInt(m.group(1)), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)),
                       m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
  }

  /** Compares with the parts given; a null part is not compared. */
  public int compareTo(Integer major, Integer minor, Integer bugfix) {
    if (major != null && this.major != major) return Integer.compare(this.major, major);
    if (minor != null && this.minor != minor) return Integer.compare(this.minor, minor);
    if (bugfix != null && this.bugfix != bugfix) return Integer.compare(this.bugfix, bugfix);
    return 0;
  }

  /** Whether this version's major and minor parts are the ones given. */
  public boolean is(Integer major, Integer minor) { return compareTo(major, minor, null) == 0; }

  public boolean isOrGreaterThan(int major, int minor) { return compareTo(major, minor, null) >= 0; }

  public boolean isOrGreaterThan(int major, int minor, int bugfix) { return compareTo(major, minor, bugfix) >= 0; }

  @Override public int compareTo(Version o) { return compareTo(o.major, o.minor, o.bugfix); }

  @Override public boolean equals(Object o) { return o instanceof Version v && compareTo(v) == 0; }

  @Override public int hashCode() { return (major * 31 + minor) * 31 + bugfix; }

  @Override public String toString() { return major + "." + minor + "." + bugfix; }
}
