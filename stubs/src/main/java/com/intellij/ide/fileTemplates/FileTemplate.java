// Stand-in for the host platform's FileTemplate: a named template text whose ${NAME} (or $NAME) variables are replaced
// by the values given; unknown variables stay as written.
package com.intellij.ide.fileTemplates;

import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTemplate {
  private static final Pattern VARIABLE = Pattern.compile("\\$\\{([A-Za-z_][A-Za-z_0-9]*)}|\\$([A-Za-z_][A-Za-z_0-9]*)");

  private final String name;
  private final String text;

  public FileTemplate(String name, String text) {
    this.name = name;
    this.text = text;
  }

  public String getName() { return name; }

  public String getText() { return text; }

  public String getText(Map<?, ?> attributes) {
    Matcher m = VARIABLE.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String key = m.group(1) != null ? m.group(1) : m.group(2);
      Object value = attributes.get(key);
      m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value.toString() : m.group()));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  public String getText(Properties attributes) { return getText((Map<?, ?>)attributes); }
}
