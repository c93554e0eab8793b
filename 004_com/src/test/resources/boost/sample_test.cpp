#define BOOST_TEST_MODULE sample
#include <boost/test/unit_test.hpp>
#include <boost/test/data/test_case.hpp>
#include <boost/mpl/list.hpp>

BOOST_AUTO_TEST_SUITE(math)

BOOST_AUTO_TEST_CASE(adds) {
  BOOST_TEST(1 + 1 == 2);
}

BOOST_AUTO_TEST_CASE(fails) {
  BOOST_TEST(1 + 1 == 3);
}

BOOST_AUTO_TEST_CASE(skipped, * boost::unit_test::disabled()) {
  BOOST_TEST(true);
}

BOOST_AUTO_TEST_SUITE_END()

typedef boost::mpl::list<int, long> types;
BOOST_AUTO_TEST_CASE_TEMPLATE(typed, T, types) {
  BOOST_TEST(sizeof(T) > 0);
}

BOOST_DATA_TEST_CASE(data, boost::unit_test::data::xrange(2), x) {
  BOOST_TEST(x < 1);
}
