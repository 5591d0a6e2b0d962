package billing2

// Loads the subscription product details once billing setup has finished, then refreshes
suspend fun setupFinishedSubscriptions(service: BillingManager) {
	val products = service.remoteService.subscriptionIds()
	service.queryDetails(products, "subs")
	// Runs only after the subscription details query above has returned.
	service.refresh()
}
