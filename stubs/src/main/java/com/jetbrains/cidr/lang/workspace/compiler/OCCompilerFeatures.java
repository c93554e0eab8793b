// Stand-in for the C/C++ engine's OCCompilerFeatures: the named features a compiler reports.
package com.jetbrains.cidr.lang.workspace.compiler;

import org.jetbrains.annotations.NotNull;

public final class OCCompilerFeatures {
  private OCCompilerFeatures() { }

  /** The target that code insight assumes, e.g. "x86_64-linux-gnu". */
  public static final Type<String> CLANG_TARGET = new Type<>("CLANG_TARGET");

  /** Sizes in bytes of C types, from the compiler's __SIZEOF_*__ macros. */
  public static final Type<Short> SIZEOF_SHORT = new Type<>("SIZEOF_SHORT");
  public static final Type<Short> SIZEOF_INT = new Type<>("SIZEOF_INT");
  public static final Type<Short> SIZEOF_LONG = new Type<>("SIZEOF_LONG");
  public static final Type<Short> SIZEOF_LONG_LONG = new Type<>("SIZEOF_LONG_LONG");
  public static final Type<Short> SIZEOF_POINTER = new Type<>("SIZEOF_POINTER");
  public static final Type<Short> SIZEOF_LONG_DOUBLE = new Type<>("SIZEOF_LONG_DOUBLE");
  public static final Type<Short> SIZEOF_WCHAR_T = new Type<>("SIZEOF_WCHAR_T");

  /** The language standard versions, from __cplusplus and __STDC_VERSION__, e.g. 201703. */
  public static final Type<Long> CPP_STANDARD_VERSION = new Type<>("CPP_STANDARD_VERSION");
  public static final Type<Long> C_STANDARD_VERSION = new Type<>("C_STANDARD_VERSION");

  /** The language standard the compiler compiles for. */
  public static final Type<com.jetbrains.cidr.lang.OCLanguageStandard> LANGUAGE_STANDARD = new Type<>("LANGUAGE_STANDARD");

  /** A named feature whose value has type T. */
  public static class Type<T> {
    private final String myName;

    public Type(@NotNull String name) { myName = name; }

    public @NotNull String getName() { return myName; }

    /** The value derived when the compiler reported none; the stand-in derives nothing. */
    public T compute(@NotNull OCCompilerFeaturesProvider provider) { return null; }

    @Override public String toString() { return myName; }
  }

  /** A yes/no feature of the compiler; off unless reported. */
  public static class Feature extends Type<Boolean> {
    public Feature(@NotNull String name) { super(name); }

    @Override public Boolean compute(@NotNull OCCompilerFeaturesProvider provider) { return Boolean.FALSE; }
  }

  /** A type size in bytes with the size assumed when none is reported. */
  public static class TypeSize extends Type<Short> {
    private final short myDefault;

    public TypeSize(@NotNull String name, short defaultSize) { super(name); myDefault = defaultSize; }

    public short getDefault() { return myDefault; }

    @Override public Short compute(@NotNull OCCompilerFeaturesProvider provider) { return myDefault; }
  }

  /** A type trait builtin (e.g. __is_trivially_copyable) that the compiler may support. */
  public static final class TypeTrait extends Feature {
    public static final java.util.List<TypeTrait> entries = new java.util.ArrayList<>();

    public static final TypeTrait IS_TRIVIALLY_COPYABLE = new TypeTrait("__is_trivially_copyable");
    public static final TypeTrait IS_TRIVIALLY_CONSTRUCTIBLE = new TypeTrait("__is_trivially_constructible");
    public static final TypeTrait IS_AGGREGATE = new TypeTrait("__is_aggregate");
    public static final TypeTrait HAS_UNIQUE_OBJECT_REPRESENTATIONS = new TypeTrait("__has_unique_object_representations");

    private TypeTrait(@NotNull String name) { super(name); entries.add(this); }
  }
}
