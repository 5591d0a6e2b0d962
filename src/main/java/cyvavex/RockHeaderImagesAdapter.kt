/*
 * Shows rock profile header entries in a RecyclerView, each with a main image and a user image
 * loaded over placeholders. Clicking either image hands both images to the constructor callback
 * along with the index of the tapped one. The holder keeps the bound item in itemModel, which its
 * click listeners read at tap time, so binding must set it before any click.
 */
package cyvavex

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.transform.inflaterOf
import app.transform.bindImage
import app.dialog2.ImageContent
import kotlin.properties.Delegates
import app.velvadex.ProfileImage as RockHeaderImagesUi
import rock.identifier.stone.gem.crystal.mineral.R
import rock.identifier.stone.gem.crystal.mineral.databinding.ItemRockProfileHeaderImagesWithUserBinding

class RockHeaderImagesAdapter(
    private val onProfileImageClicked: (Int, List<ImageContent>) -> Unit,
) : ListAdapter<RockHeaderImagesUi, RockHeaderImagesAdapter.HeaderImageViewHolder>(ItemDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // The when has one branch and no else, so ProfileImageWithUserImage is the only case and
        // always maps to view type 1, which onCreateViewHolder expects.
        return when (getItem(position)) {
            is RockHeaderImagesUi.ProfileImageWithUserImage -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderImageViewHolder {
        val inflater = parent.inflaterOf()
        return when (viewType) {
            1 -> {
                val binding = ItemRockProfileHeaderImagesWithUserBinding
                    .inflate(inflater, parent, false)
                ProfileImageViewHolder(binding, onProfileImageClicked)
            }

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun onBindViewHolder(holder: HeaderImageViewHolder, position: Int) {
        val item = getItem(position)
        when (val headerImageViewHolder = holder) {
            is ProfileImageViewHolder -> {
                val profileItem = item as RockHeaderImagesUi.ProfileImageWithUserImage
                // This is set before the images load so that listeners attached once in init see
                // the current item after the holder is recycled.
                headerImageViewHolder.itemModel = profileItem
                headerImageViewHolder.binding.profileImage.bindImage(profileItem.image) {
                    placeholder = R.drawable.img_rock_placeholder_big
                }
                headerImageViewHolder.binding.userImage.bindImage(profileItem.userImage) {
                    placeholder = R.drawable.img_rock_placeholder_small
                }
            }
        }
    }

    abstract class HeaderImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ProfileImageViewHolder(
        val binding: ItemRockProfileHeaderImagesWithUserBinding,
        onProfileImageClicked: (Int, List<ImageContent>) -> Unit,
    ) : HeaderImageViewHolder(binding.root) {

        /**
         * Reading this throws IllegalStateException if it happens before the first bind.
         */
        var itemModel: RockHeaderImagesUi.ProfileImageWithUserImage by Delegates.notNull()

        init {
            binding.profileImageCard.setOnClickListener {
                // Index 0 selects the profile image in the list, which is always ordered [image,
                // userImage].
                onProfileImageClicked(0, listOf(itemModel.image, itemModel.userImage))
            }
            binding.userImage.setOnClickListener {
                onProfileImageClicked(1, listOf(itemModel.image, itemModel.userImage))
            }
        }

    }

    class ItemDiffCallback : DiffUtil.ItemCallback<RockHeaderImagesUi>() {
        /**
         * Identity is whole-item equality, so any change to an entry looks like a removal plus an
         * insert rather than an in-place update.
         */
        override fun areItemsTheSame(oldItem: RockHeaderImagesUi, newItem: RockHeaderImagesUi): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: RockHeaderImagesUi, newItem: RockHeaderImagesUi): Boolean {
            return oldItem == newItem
        }
    }
}
