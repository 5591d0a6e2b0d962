/*
 * Serializable shape of one wiki reference item; every field is nullable, and toWikiRef handles
 * null for each field it reads.
 */
package app.model.response

import app.model.GroupKind
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName gives this class a fixed serial name in place of its Kotlin class name.
 */
@Serializable
@SerialName("rock.identifier.core.api.model.response.WikiRefItemResponse")
data class WikiRefItemResponse(
    val id: String?,
    val type: String?,
    val name: String?,
    val cname: String?,
    val commonNames: List<String>?,
    val image: String?,
    val ref: String?,
    val ref2: String?,
    val groups: List<GroupKind>?,
    val tags: List<String>?,
    val category: String?
)
