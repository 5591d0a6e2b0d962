package subscription.ui

import results.CaptureMode
import us.CollectionsRepository

/**
 * No else branch, so a new CaptureMode constant fails to compile until it is mapped here.
 */
fun CaptureMode.toTrackerSource() =
    when (this) {
        CaptureMode.COLLECTION ->
            CollectionsRepository.Source.COLLECTION

        CaptureMode.CAMERA_RECOGNITION_LIMITS ->
            CollectionsRepository.Source.CAMERA_RECOGNITION_LIMITS

        // Several tracker names differ from the mode names: this one, ADD_TO_COLLECTION_LIMIT,
        // CAMERA_HISTORY and CAMERA.
        CaptureMode.ROCK_IDENTIFY_COUNT_LIMIT ->
            CollectionsRepository.Source.ADD_ROCK_TO_COLLECTION_LIMIT

        CaptureMode.ROCK_INFO ->
            CollectionsRepository.Source.ROCK_INFO

        CaptureMode.SPECIAL_OFFER ->
            CollectionsRepository.Source.SPECIAL_OFFER

        CaptureMode.ADD_TO_COLLECTION_LIMIT ->
            CollectionsRepository.Source.ADD_COLLECTION_LIMIT

        CaptureMode.CAMERA_HISTORY ->
            CollectionsRepository.Source.SNAP_HISTORY

        CaptureMode.SEARCH ->
            CollectionsRepository.Source.SEARCH

        CaptureMode.APP_LAUNCHES ->
            CollectionsRepository.Source.APP_LAUNCH

        CaptureMode.APP_EXPAND ->
            CollectionsRepository.Source.APP_EXPAND

        CaptureMode.MAIN ->
            CollectionsRepository.Source.MAIN

        CaptureMode.ACCOUNT ->
            CollectionsRepository.Source.ACCOUNT

        CaptureMode.CAMERA ->
            CollectionsRepository.Source.CAROUSEL

        CaptureMode.ONBOARDING ->
            CollectionsRepository.Source.ONBOARDING
    }
