package command

import webview.action.Command

/** Asks the page for its inject data. */
class Script(override val url: String) : Command

/** Loads a banner page. */
class UrlCommand(override val url: String) : Command

/** Ends a command sequence; runs no script. */
class EmptyCommand : Command {
    override val url: String = "javascript:void(0);"
}

/** Hands the page its completed inject data. */
class AssignmentScript(override val url: String) : Command

/** Tells the page to show its data. */
class StartPlaybackCommand(override val url: String) : Command
