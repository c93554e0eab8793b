// Stand-in for the host platform's StringValidator: checks a string option, giving an error message or null.
package com.intellij.codeInspection.options;

import java.util.function.Function;

public interface StringValidator {
  String validatorId();

  String getErrorMessage(String value);

  static StringValidator of(String id, Function<String, String> validator) {
    return new StringValidator() {
      @Override public String validatorId() { return id; }

      @Override public String getErrorMessage(String value) { return validator.apply(value); }
    };
  }
}
