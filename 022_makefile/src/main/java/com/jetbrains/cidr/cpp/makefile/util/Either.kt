package com.jetbrains.cidr.cpp.makefile.util

/**
 * Either an error ([Left]) or a value ([Right]).
 */
sealed class Either<out A, out B> {
  data class Left<out A>(val a: A) : Either<A, Nothing>()
  data class Right<out B>(val b: B) : Either<Nothing, B>()

  fun swap(): Either<B, A> = when (this) {
    is Left -> Right(a)
    is Right -> Left(b)
  }
}

fun <A> A.left(): Either<A, Nothing> = Either.Left(this)

fun <B> B.right(): Either<Nothing, B> = Either.Right(this)

inline fun <A, B, C> Either<A, B>.flatMap(transform: (B) -> Either<A, C>): Either<A, C> = when (this) {
  is Either.Left -> this
  is Either.Right -> transform(b)
}

inline fun <A, B> Either<A, B>.getOrHandle(handle: (A) -> B): B = when (this) {
  is Either.Left -> handle(a)
  is Either.Right -> b
}
