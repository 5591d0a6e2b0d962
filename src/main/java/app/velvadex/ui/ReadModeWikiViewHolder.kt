/*
 * Holds a button-row binding and a String callback for whoever binds the row to invoke.
 */
package app.velvadex.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRockProfileInfoV1BtnWikiBinding

internal class ReadModeWikiViewHolder(
    val binding: ItemRockProfileInfoV1BtnWikiBinding,
    val onReadModeWikiClicked: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root)
