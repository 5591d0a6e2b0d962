package state

import app.dialog2.ImageContent
import model.AuthState

/** The user's avatar image; NoImage when the profile has none. */
fun AuthState.LoadedState.toAvatarModel(): ImageContent =
    avatar?.let(ImageContent::ImageRemote) ?: ImageContent.NoImage
