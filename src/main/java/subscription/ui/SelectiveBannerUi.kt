/*
 * Everything the weekly/yearly plan chooser shows: which plans have a trial, what is selected, and
 * the titles, prices and discount texts.
 */
package subscription.ui

import app.dialog2.UiText

data class SelectiveBannerUi(
    val hasWeeklyTrial: Boolean,
    val hasYearlyTrial: Boolean,
    val isTrialSelected: Boolean,
    val trialText: UiText,
    val isWeeklySubsSelected: Boolean,
    val yearlyTitle: UiText,
    val yearlyPrice: String,
    val yearlyPriceTemplate: UiText,
    val yearlyPriceByWeek: UiText,
    val yearlyDiscount: UiText,
    val weeklyTitle: UiText,
    val weeklyPrice: String,
    val weeklyPriceTemplate: UiText,
)
