/*
 * Room entity for the current user; id auto-generates, and every other column is nullable and
 * defaults to null.
 */
package app.db.objectinfo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CurrentUserDb(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val displayName: String? = null,
    val email: String? = null,
    val provider: String? = null,
    val avatarUri: String? = null
)
