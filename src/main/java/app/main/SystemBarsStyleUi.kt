/*
 * Holds status and navigation bar styles, both LIGHT by default, and navigation-bar transparency.
 */
package app.main

data class SystemBarsStyleUi(
    val statusBar: BarStyle = BarStyle.LIGHT,
    val navigationBar: BarStyle = BarStyle.LIGHT,
    val isTransparentNavigationBar: Boolean = false
)
