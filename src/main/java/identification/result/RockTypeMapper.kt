package identification.result

import app.analytics5.CameraAnalyticsSource

/**
 * One-to-one mapping to analytics issues. This when has no else branch, so a new ImageIssue must
 * be added here.
 */
fun ImageIssue.toRockType(): CameraAnalyticsSource.Issue = when (this) {
    ImageIssue.BLUR -> CameraAnalyticsSource.Issue.BLUR
    ImageIssue.DARK -> CameraAnalyticsSource.Issue.DARK
    ImageIssue.BRIGHT -> CameraAnalyticsSource.Issue.BRIGHT
    ImageIssue.SMALL -> CameraAnalyticsSource.Issue.SMALL
    ImageIssue.NOT_A_ROCK -> CameraAnalyticsSource.Issue.NOT_A_ROCK
}
