package rock.identifier.features.explore.ui.insight

import app.dialog2.NavCommand
import model.ExploreItem
import results.NavigationToVelvaDexFactory
import results.RockKind

/** Where an explore content item leads, by its type and id. */
class ExploreDirections(private val velvaDex: NavigationToVelvaDexFactory) {

    fun toContent(type: ExploreItem.ContentType, id: String): NavCommand.To = when (type) {
        ExploreItem.ContentType.ROCK -> velvaDex.create(id, RockKind.SEARCH, null)
    }
}
