package rules

import app.event.ImpressionRepository
import app.region.AppInfoHelper
import app.region.FirstStart
import app.banner.BannerResponse
import rule.MetaRule
import time.TimeIntervalMapper

class MetaRuleProcessors(
    private val impressionRepository: ImpressionRepository,
    appInfoHelper: AppInfoHelper,
    private val timeIntervalMapper: TimeIntervalMapper,
    private val firstStart: FirstStart
) {
    suspend fun process(
        rule: MetaRule,
        campaign: BannerResponse
    ) = when(rule) {
        is MetaRule.Disabled -> false
        is MetaRule.Unmapped -> {
            System.currentTimeMillis()
            // There is no time interval for this rule, so it does not pass.
            false
        }
        is MetaRule.TimeWindow -> {
            val currentTimeMillis = System.currentTimeMillis()
            // The range starts and ends at the same millisecond, so only impressions at exactly
            // this instant are counted.
            val interval = LongRange(currentTimeMillis, currentTimeMillis)
            impressionRepository.getImpressionsCountInTimeRange(interval, campaign) == 0
        }
        is MetaRule.FirstStartPassed -> {
            // Milliseconds since the first start divided by 8,640,000 are positive once that
            // much time has passed, e.g. 17,280,000 gives 2.
            0L < (System.currentTimeMillis() - firstStart.getTime()) / 8_640_000
        }
    }
}
