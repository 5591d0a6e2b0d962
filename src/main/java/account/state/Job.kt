package account.state

/** One step of a view model's work, run by the view model in its scope. */
interface Job<VM> {
    val viewModel: VM

    suspend operator fun invoke()
}
