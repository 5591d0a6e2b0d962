/*
 * Maps each CaptureMode to the analytics banner source that trackSubscriptionEvent reports.
 * Because the when is an expression with no else branch, it compiles only while every mode has a
 * branch, so adding a mode forces a mapping here.
 */
package subscription.ui

import results.CaptureMode
import us.CollectionsRepository

fun CaptureMode.toTrackerSource() =
    when (this) {
        CaptureMode.COLLECTION ->
            CollectionsRepository.BannerSource.COLLECTION

        // Each of the three limit modes gets its own LIMIT_ value, so reports show which limit
        // opened the paywall even though the three share one strategy.
        CaptureMode.CAMERA_RECOGNITION_LIMITS ->
            CollectionsRepository.BannerSource.LIMIT_IDENTIFICATION

        // Several tracker names differ from the mode names: this one, the other limits, ROCK_INFO,
        // SEARCH, APP_LAUNCH and APP_EXPAND.
        CaptureMode.ADD_ROCK_TO_COLLECTION_LIMIT ->
            CollectionsRepository.BannerSource.LIMIT_ROCKS

        CaptureMode.ROCK_INFO ->
            CollectionsRepository.BannerSource.DOS

        CaptureMode.SPECIAL_OFFER ->
            CollectionsRepository.BannerSource.SPECIAL_OFFER

        CaptureMode.ADD_COLLECTION_LIMIT ->
            CollectionsRepository.BannerSource.LIMIT_COLLECTION

        CaptureMode.SNAP_HISTORY ->
            CollectionsRepository.BannerSource.SNAP_HISTORY

        CaptureMode.SEARCH ->
            CollectionsRepository.BannerSource.BANNER

        CaptureMode.APP_LAUNCH ->
            CollectionsRepository.BannerSource.LAUNCH_DIALOG

        CaptureMode.APP_EXPAND ->
            CollectionsRepository.BannerSource.PRODUCT_DIALOG_COLLECTION_FROM

        CaptureMode.MAIN ->
            CollectionsRepository.BannerSource.MAIN

        CaptureMode.ACCOUNT ->
            CollectionsRepository.BannerSource.ACCOUNT

        CaptureMode.CAROUSEL ->
            CollectionsRepository.BannerSource.CAROUSEL

        // Onboarding keeps its own tracker value even though its strategy exits to the main
        // screen.
        CaptureMode.ONBOARDING ->
            CollectionsRepository.BannerSource.ONBOARDING
    }
