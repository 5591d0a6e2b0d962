package app.listener

import rock.identifier.stone.gem.crystal.mineral.R

/**
 * A tab of the main screen; [id] is both its destination id in nav_graph_main_tabs and its item id
 * in menu main_tabs.
 */
enum class Tab(val id: Int) {
    HOME(R.id.homeTabFragment),
    MY_ROCKS(R.id.myRocksTabFragment);

    companion object {
        val all: List<Tab> = entries
    }
}
