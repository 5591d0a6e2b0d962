package collection.name.listeners

import app.dialog2.ResultKey

/**
 * Results of the collection name dialog, both under one request key: [ENTERED] carries the name,
 * [CANCEL] only a cancel status.
 */
object CollectionNameResult {

    private const val REQUEST_KEY = "RockCollectionName"

    val ENTERED: ResultKey<String> = object : ResultKey<String>(REQUEST_KEY) {}

    val CANCEL: ResultKey<Unit> = object : ResultKey<Unit>(REQUEST_KEY) {}
}
