#include <gtest/gtest.h>

TEST(MathTest, Adds) { EXPECT_EQ(2 + 2, 4); }
TEST(MathTest, Fails) { EXPECT_EQ(2 + 2, 5); }
TEST(MathTest, Skipped) { GTEST_SKIP() << "not here"; }
TEST(MathTest, DISABLED_Later) { EXPECT_TRUE(true); }

class ParamTest : public ::testing::TestWithParam<int> {};
TEST_P(ParamTest, Even) { EXPECT_EQ(GetParam() % 2, 0); }
INSTANTIATE_TEST_SUITE_P(Numbers, ParamTest, ::testing::Values(2, 3));

template <typename T> class TypedTest : public ::testing::Test {};
using Types = ::testing::Types<int, char>;
TYPED_TEST_SUITE(TypedTest, Types);
TYPED_TEST(TypedTest, Sized) { EXPECT_GT(sizeof(TypeParam), 0u); }
