#define DOCTEST_CONFIG_IMPLEMENT_WITH_MAIN
#include <doctest/doctest.h>
#include <cstdio>
#include <stdexcept>

TEST_CASE("free, adds") { CHECK(1 + 1 == 2); }

TEST_SUITE("Math") {
  TEST_CASE("passes") { CHECK(2 * 2 == 4); }
  TEST_CASE("fails") {
    printf("computing\n");
    int x = 3;
    CHECK_MESSAGE(x * 2 == 7, "x is ", x);
  }
  TEST_CASE("throws") { throw std::runtime_error("boom"); }
  TEST_CASE("skipped" * doctest::skip()) { CHECK(false); }
  TEST_CASE("may fail" * doctest::may_fail()) { CHECK(false); }
}

TEST_CASE("sections") {
  SUBCASE("first") { CHECK(true); }
  SUBCASE("second") { CHECK(1 == 2); }
}

TEST_CASE_TEMPLATE("typed", T, int, char) { CHECK(sizeof(T) > 0); }
