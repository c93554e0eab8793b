// Stand-in for the host platform's NlsContexts: annotations that mark user-visible strings.
package com.intellij.openapi.util;

import java.lang.annotation.*;

public final class NlsContexts {
  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface Command { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface DialogTitle { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface DialogMessage { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface DetailedDescription { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface ConfigurableName { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface Label { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface ListItem { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface NotificationContent { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface NotificationTitle { }

  @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface Tooltip { }

  @Retention(RetentionPolicy.CLASS)
  public @interface AttributeDescriptor { }

  @Retention(RetentionPolicy.CLASS)
  public @interface Checkbox { }

  @Retention(RetentionPolicy.CLASS)
  @java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.METHOD, java.lang.annotation.ElementType.PARAMETER, java.lang.annotation.ElementType.FIELD, java.lang.annotation.ElementType.LOCAL_VARIABLE})
  public @interface ProgressTitle { }
}
