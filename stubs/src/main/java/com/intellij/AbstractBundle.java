// Stand-in for the host platform's AbstractBundle: messages from a .properties bundle, formatted with MessageFormat.
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.Supplier;

public class AbstractBundle {
  private final String pathToBundle;
  private final ClassLoader loader;
  private ResourceBundle bundle;

  public AbstractBundle(String pathToBundle) { this(AbstractBundle.class, pathToBundle); }

  public AbstractBundle(Class<?> bundleClass, String pathToBundle) {
    this.pathToBundle = pathToBundle;
    this.loader = bundleClass.getClassLoader();
  }

  public ResourceBundle getResourceBundle() {
    if (bundle == null) bundle = ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, loader);
    return bundle;
  }

  public String getMessage(String key, Object... params) { return message(getResourceBundle(), key, params); }

  public Supplier<String> getLazyMessage(String key, Object... params) { return () -> getMessage(key, params); }

  public String messageOrDefault(String key, String defaultValue, Object... params) {
    return containsKey(key) ? getMessage(key, params) : defaultValue == null ? null : format(defaultValue, params);
  }

  public String messageOrNull(String key, Object... params) { return messageOrDefault(key, null, params); }

  public boolean containsKey(String key) { return getResourceBundle().containsKey(key); }

  public static String message(ResourceBundle bundle, String key, Object... params) {
    String value;
    try {
      value = bundle.getString(key);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return format(value, params);
  }

  private static String format(String value, Object... params) {
    if (params == null || params.length == 0) return value.replace("''", "'");
    return new MessageFormat(value).format(params);
  }
}
