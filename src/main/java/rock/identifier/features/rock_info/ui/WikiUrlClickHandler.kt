package rock.identifier.features.rock_info.ui

/**
 * Listener on Wiki URL clicks
 */
internal class WikiUrlClickHandler(
    private val fragment: VelvaDexFragment,
) : (String) -> Unit {

    /**
     * Opens the Wiki URL
     */
    override fun invoke(interestingFactUrl: String) {
        // The URL goes to the view model as is, without checks here.
        fragment.viewModel.openExternalUrl(interestingFactUrl)
    }
}
