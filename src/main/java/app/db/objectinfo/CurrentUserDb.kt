package app.db.objectinfo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "current_user")
data class CurrentUserDb(
    @PrimaryKey val id: Long = 0,
    val displayName: String? = null,
    val email: String? = null,
    val provider: String? = null,
    val avatarUri: String? = null
)
