// Stand-in for the C/C++ engine's OCLexerSettings: the language and the extensions a C/C++ lexer accepts.
package com.jetbrains.cidr.lang.lexer;

import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;

public final class OCLexerSettings {
  private final OCLanguageKind myKind;
  private final OCLanguageStandard myStandard;
  private final boolean myAvailabilityExpression;
  private final boolean myGccAutoType;
  private final boolean myMsvcExtensions;
  private final boolean myNullabilityKeywords;

  private OCLexerSettings(Builder b) {
    myKind = b.kind;
    myStandard = b.standard;
    myAvailabilityExpression = b.availabilityExpression;
    myGccAutoType = b.gccAutoType;
    myMsvcExtensions = b.msvcExtensions;
    myNullabilityKeywords = b.nullabilityKeywords;
  }

  public static Builder forLanguage(OCLanguageKind kind) { return new Builder(kind); }

  public OCLanguageKind getLanguageKind() { return myKind; }

  public OCLanguageStandard getLanguageStandard() { return myStandard; }

  public boolean isAvailabilityExpressionAllowed() { return myAvailabilityExpression; }

  public boolean isGccAutoTypeAllowed() { return myGccAutoType; }

  public boolean isMsvcExtensionsAllowed() { return myMsvcExtensions; }

  public boolean isNullabilityKeywordsAllowed() { return myNullabilityKeywords; }

  public static final class Builder {
    private final OCLanguageKind kind;
    private OCLanguageStandard standard;
    private boolean availabilityExpression;
    private boolean gccAutoType;
    private boolean msvcExtensions;
    private boolean nullabilityKeywords;

    private Builder(OCLanguageKind kind) { this.kind = kind; }

    public Builder allowAvailabilityExpression() { availabilityExpression = true; return this; }

    public Builder allowGccAutoType() { gccAutoType = true; return this; }

    public Builder allowMsvcExtensions() { msvcExtensions = true; return this; }

    public Builder allowNullabilityKeywords() { nullabilityKeywords = true; return this; }

    public Builder setLanguageStandard(OCLanguageStandard standard) { this.standard = standard; return this; }

    public OCLexerSettings build() { return new OCLexerSettings(this); }
  }
}
