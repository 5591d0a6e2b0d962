/*
 * Declares kotlinx.serialization data classes for one configuration entry: a wrapper around a
 * single meta record, which holds an id, an event map, optional URLs and filters, and three flags
 * decoded through BooleanSerializer.
 */
package app.config.jsonmeta

import app.serialization.BooleanSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The record sits under a required "meta" key, so decoding fails when it is absent.
 */
@Serializable
@SerialName("com.example.lib.core.config.data.entities.JsonMetaItem")
data class JsonMetaItem(val meta: JsonMeta) {

    /**
     * uuid and events have no defaults and must be present; the others fall back to null or false.
     */
    @Serializable
    @SerialName("com.example.lib.core.config.data.entities.JsonMetaItem.JsonMeta")
    data class JsonMeta(
        val uuid: String,
        val events: Map<String, String>,
        val urls: List<String>? = null,
        val filters: List<JsonFilter>? = null,
        @Serializable(with = BooleanSerializer::class)
        val ignore: Boolean = false,
        @Serializable(with = BooleanSerializer::class)
        val randomize: Boolean = false,
        @Serializable(with = BooleanSerializer::class)
        val fixurl: Boolean = false
    ) {

        /**
         * regionsType, regions and urls are required, while the detection, exception and condition
         * fields default to null.
         */
        @Serializable
        @SerialName("com.example.lib.core.config.data.entities.JsonMetaItem.JsonMeta.JsonFilter")
        data class JsonFilter(
            val regionsType: List<String>,
            val regions: List<String>,
            val regionsDetection: List<String>? = null,
            val regionsDetectionType: String? = null,
            val exceptRegions: List<String>? = null,
            val additionalConditions: String? = null,
            val urls: List<String>
        )
    }
}
