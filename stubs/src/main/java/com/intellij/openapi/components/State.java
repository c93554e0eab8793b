// Stand-in for the host platform's @State annotation.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};

  RoamingType roamingType() default RoamingType.DEFAULT;

  boolean reloadable() default true;

  boolean defaultStateAsResource() default false;

  boolean allowLoadInTests() default false;

  SettingsCategory category() default SettingsCategory.OTHER;

  boolean reportStatistic() default true;

  /** Gives the name under which the settings are shown. */
  Class<? extends NameGetter> presentableName() default NameGetter.class;

  abstract class NameGetter {
    public abstract String get();
  }
}
