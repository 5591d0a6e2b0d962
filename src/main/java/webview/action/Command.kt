package webview.action

/** What the banner's view model asks its WebView to load: a page, or a script as a url. */
interface Command {
    val url: String

    fun name(): String = javaClass.simpleName
}

/** A banner page's HTML, shown with [baseUrl] as its address. */
class LoadData(val html: String, val baseUrl: String) : Command {
    override val url: String get() = baseUrl
}
