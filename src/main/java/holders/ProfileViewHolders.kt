package holders

import adapter.StateHolder
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.transform.ImageRequest
import app.velvadex.SimilarVelvaDexUi
import app.velvadex.ui.SimilarRocksAdapter
import app.velvadex.ui.setReadMoreState
import databinding.ItemRockProfileOccurrenceBinding
import databinding.ItemRockProfileSimilarRocksBinding
import databinding.ItemRockProfileTitleBinding
import databinding.ItemRockProfileUsageBinding
import databinding.ItemRockProfileVideoBinding
import kotlin.properties.Delegates
import rock.identifier.features.rock_info.ui.CyvaVexItemUi
import rock.identifier.features.rock_info.ui.RockOccurrenceUi
import rock.identifier.stone.gem.crystal.mineral.R

/** The rock's name and category at the top of the profile. */
internal class TitleViewHolder(val binding: ItemRockProfileTitleBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * Where the rock is found; a tap on the card flips its expanded flag, a tap on a place opens it
 * on a map.
 */
internal class OccurrenceViewHolder(
    val binding: ItemRockProfileOccurrenceBinding,
    internal val onOccurrenceClicked: (CyvaVexItemUi.Occurrence) -> Unit,
    val onPlaceClicked: (RockOccurrenceUi.PlaceUi) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    var itemModel: CyvaVexItemUi.Occurrence by Delegates.notNull()

    init {
        // Collapsed, the card shows the first two countries.
        binding.controller.shownCollapsedItemCount = 2
        binding.readMoreBtn.setOnClickListener {
            itemModel = itemModel.copy(expanded = !itemModel.expanded)
            binding.controller.setCollapsed(!itemModel.expanded, true)
            binding.readMoreBtn.setReadMoreState(itemModel.expanded)
            onOccurrenceClicked(itemModel)
        }
    }
}

/** What the rock is used for; collapsed, the first use shows. */
internal class UsagesViewHolder(
    val binding: ItemRockProfileUsageBinding,
    onUsageClicked: (CyvaVexItemUi.Usages) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    var itemModel: CyvaVexItemUi.Usages by Delegates.notNull()

    init {
        binding.controller.shownCollapsedItemCount = 1
        binding.readMoreBtn.setOnClickListener {
            itemModel = itemModel.copy(expanded = !itemModel.expanded)
            binding.controller.setCollapsed(!itemModel.expanded, true)
            binding.readMoreBtn.setReadMoreState(itemModel.expanded)
            onUsageClicked(itemModel)
        }
    }
}

/** The video entry: a tap opens the player. */
internal class VideoViewHolder(
    val binding: ItemRockProfileVideoBinding,
    internal val onVideoClicked: (CyvaVexItemUi.Video) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    var itemModel: CyvaVexItemUi.Video by Delegates.notNull()

    init {
        binding.root.setOnClickListener { onVideoClicked(itemModel) }
    }
}

/** The horizontal list of similar rocks; its scroll position is kept across recreation. */
internal class SimilarRocksViewHolder(
    val binding: ItemRockProfileSimilarRocksBinding,
    onSimilarRockClicked: (SimilarVelvaDexUi) -> Unit,
) : RecyclerView.ViewHolder(binding.root), StateHolder.SavedState {

    val layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)

    val similarAdapter = SimilarRocksAdapter(onSimilarRockClicked)

    init {
        binding.rocksList.layoutManager = layoutManager
        binding.rocksList.adapter = similarAdapter
    }

    override fun getKey(): String = "SimilarRocksViewHolderState"

    override fun getParcelable(): Parcelable? = layoutManager.onSaveInstanceState()
}

/** Usage images: the medium rock placeholder while loading and on error. */
internal object ImageBindingBuilder : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        request.placeholder = R.drawable.img_rock_placeholder_medium
    }
}

/** The video preview: the big rock placeholder while loading and on error. */
internal object VideoImageBuilder : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        request.placeholder = R.drawable.img_rock_placeholder_big
    }
}
