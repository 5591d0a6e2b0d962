package app.session

import model.DeviceInfo
import model.UnitSystem

/** What the device says about the user: the device itself and the units of its country. */
interface Profile {

    val preferences: DeviceInfo

    /** The unit system of the user's country. */
    val account: UnitSystem
}
