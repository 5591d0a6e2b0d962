package account

import app.dialog2.ResultKey

/** Result key of the logout warning dialog: an OK result means "log out". */
object LogoutResultKey : ResultKey<Unit>("LogoutWarning")
