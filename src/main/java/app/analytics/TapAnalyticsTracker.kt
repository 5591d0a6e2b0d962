/*
 * Reports taps on popular groups, the search string and closing search as analytics events through
 * the wrapped tracker.
 */
package app.analytics

import analytics6.AnalyticsTracker

class TapAnalyticsTracker(val analyticEventTracker: AnalyticsTracker): RockFilter {
  override fun trackPopularGroup(group: RockFilter.FilterType) {
    analyticEventTracker.logEvent(
      "tap_popular_group",
      "group" to when(group) {
        RockFilter.FilterType.ZODIAC -> "zodiac"
        RockFilter.FilterType.BIRTHMONTH -> "birth_month"
        RockFilter.FilterType.HEALING_CRYS -> "healing"
        RockFilter.FilterType.MAGIGAL_CRYS -> "magical"
        RockFilter.FilterType.GEMS -> "gems"
      },
    )
  }

  override fun trackSearchString() {
    analyticEventTracker.logEvent("tap_search_string")
  }

  override fun trackCloseSearch() {
    analyticEventTracker.logEvent("tap_close_search")
  }
}
