/*
 * Builds the ordered rows that a rock profile screen shows from a RockObjectInfo, and keeps the
 * per-section expanded flags across rebuilds. buildVelvaDexElements always starts with a title
 * row. For Gemology.Description content it then adds only simple description rows; for
 * Gemology.GemTraits it adds property rows, media, a banner and expandable sections whose open
 * flags come from saved state. The unit system and the similar-rock summaries are loaded on first
 * use through the settings source and the repository, and are cached in fields for later builds.
 * updateExpandedStates writes a toggled flag back to saved state and patches the matching row in
 * elementsState, which the UI reads through elements.
 */
package rock.identifier.features.rock_info.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.text.style.SubscriptSpan
import android.webkit.URLUtil
import androidx.lifecycle.SavedStateHandle
import `in`.createValues
import app.ui.toImageContent
import `in`.savedStateMutableState
import `in`.toUiText
import `in`.MeasureValues
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.navigation.BaseNavigationViewModel
import app.velvadex.repository.VelvaDexRepository
import results.NavigationToGalleryFactory
import results.NavigationToVelvaDexFactory
import results.NavigationToVideoFactory
import rock.identifier.stone.gem.crystal.mineral.R
import app.velvadex.RockColorUi
import app.velvadex.CyvaVexExpandedStateUi
import app.velvadex.CyvaVexStateUi
import app.velvadex.RockUsageUi
import app.velvadex.SimilarVelvaDexUi
import jalratec.Gemology
import jalratec.RockObjectInfo
import jalratec.ShortRockObjectInfo
import app.dialog2.ImageContent
import app.dialog2.UiText
import model.UnitSystem
import app.session.Sync
import java.util.UUID

abstract class BaseVelvaDexViewModel(
    savedState: SavedStateHandle,
    internal val collectionLocalIdToAdd: UUID?,
    protected val velvaDexRepository: VelvaDexRepository,
    protected val userSettingsRepository: Sync,
    internal val navigationToVelvaDexFactory: NavigationToVelvaDexFactory,
    internal val navigationToGalleryFactory: NavigationToGalleryFactory,
    internal val navigationToVideoFactory: NavigationToVideoFactory
) : BaseNavigationViewModel() {

    /**
     * Cache filled by the first getUnitSystem call so later builds skip the settings lookup; null
     * means not loaded yet.
     */
    private var unitSystem: UnitSystem? = null
    /**
     * Null until the first lookup with a non-empty id list. After that, getSimilarRocks returns
     * this list for every later non-empty request, even if it is an empty list stored after a
     * failed fetch.
     */
    private var similarRocks: List<ShortRockObjectInfo>? = null
    /**
     * The expanded flags live in the SavedStateHandle under this key. They start from the
     * CyvaVexExpandedStateUi defaults.
     */
    private val expandedStates = savedState.savedStateMutableState("CyvaVexExpandedState", CyvaVexExpandedStateUi())

    /**
     * Starts in Loading. The mutable flow is internal, and observers get the read-only content
     * view.
     */
    internal val contentState = MutableStateFlow<VelvaDexState2>(VelvaDexState2.Loading)
    val content: StateFlow<VelvaDexState2> = contentState.asStateFlow()

    /**
     * Holds the shown rows in profileItems; updateExpandedStates edits these rows in place instead
     * of rebuilding the whole list.
     */
    protected val elementsState = MutableStateFlow(CyvaVexStateUi())
    val elements = elementsState.asStateFlow()

    /**
     * Returns rows in display order. Description content returns right after its text rows.
     * GemTraits content gets the full property, media and section list. Any other content returns
     * only the title and reports an error when the content is null. It suspends because the unit
     * system and similar rocks may need loading.
     */
    suspend fun buildVelvaDexElements(velvadex: RockObjectInfo, subscribed: Boolean, replaceGalleryWithStartCrystals: Boolean): List<CyvaVexItemUi> {

        val gemologyRows = mutableListOf<CyvaVexItemUi>()

        gemologyRows.add(CyvaVexItemUi.Title(
            title = velvadex.name.toUiText(),
            category = velvadex.category.toUiText(),
            gravityStart = replaceGalleryWithStartCrystals
        ))

        val content = velvadex.content

        when (content) {
            is Gemology.Description -> {
                val infoRowList = mutableListOf<CyvaVexItemUi>()
                // An item becomes a Header when header is non-null, otherwise a Text when text is
                // non-null, and mapNotNull drops an item with neither. For example, items [header
                // "A"], [text "b"] and [neither] give Header A and Text b.
                infoRowList += content.items.orEmpty().mapNotNull { item ->
                    item.header?.let {
                        CyvaVexItemUi.DescriptionV1.Header(it.toUiText())
                    } ?: item.text?.let {
                        CyvaVexItemUi.DescriptionV1.Text(it.toUiText())
                    }
                }
                // A placeholder header and text pair is added so this section is never blank.
                if (infoRowList.isEmpty()) {
                    infoRowList.add(CyvaVexItemUi.DescriptionV1.Header(
                        UiText.TextRes(R.string.rock_profile_no_description_title)))
                    infoRowList.add(CyvaVexItemUi.DescriptionV1.Text(
                        UiText.TextRes(R.string.rock_profile_no_description_text)))
                }
                val wikiUrl = content.wikiUrl
                // URLUtil.isNetworkUrl accepts only http and https links, so null, empty or
                // other-scheme values get no wiki button.
                if (!wikiUrl.isNullOrEmpty() && URLUtil.isNetworkUrl(wikiUrl)) {
                    infoRowList.add(CyvaVexItemUi.DescriptionV1.BtnWiki(
                        wikiUrl
                    ))
                }
                gemologyRows += infoRowList
                // Returning here means none of the GemTraits rows, the subscription banner or the
                // similar rocks are added for this content type.
                return gemologyRows
            }

            is Gemology.GemTraits -> {
                // handled below
            }

            else -> {
                // Non-null content of any other type also returns just the title, but without an
                // error.
                if (content == null) {
                    showError(NullPointerException("No rock info content!"))
                }
                return gemologyRows
            }
        }


        // Read once, so every expandable row below uses the same snapshot of flags.
        val expandedState = expandedStates.value!!
        val unitSystem = getUnitSystem()
        // Null or empty similarIds give an empty list, and the takeIf further down then leaves out
        // the similar rocks row.
        val similar = getSimilarRocks(content.similarIds)

        // listOfNotNull drops each entry that evaluates to null, so sections with missing or empty
        // data are left out rather than shown empty.
        gemologyRows.addAll(listOfNotNull(
            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_synonyms,
                velvadex.commonNames.joinToString().toUiText()
            ),

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_formula,
                content.formula?.takeIf { it.isNotEmpty() }?.let { text ->
                    SpannableStringBuilder().apply {
                        text.toCharArray().forEach { char ->
                            // digits of the chemical formula are drawn as subscripts
                            if (Character.isDigit(char)) {
                                // start is the index where the digit will go, so both spans cover
                                // exactly that one character. For "H2O", H goes at 0, '2' at 1
                                // gets a subscript and 0.6 size span over [1,2), and O stays plain
                                // at 2.
                                val start = length
                                append(char)
                                arrayOf(SubscriptSpan(), RelativeSizeSpan(0.6f)).forEach { span ->
                                    setSpan(
                                        span,
                                        start,
                                        length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                            } else {
                                append(char)
                            }
                        }
                    }.let {
                        // Copying into an immutable SpannedString freezes the text and its spans
                        // before they are wrapped as UI text.
                        SpannedString(it).toUiText()
                    }
                } ?: UiText.Empty
            ),

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_crystal_system,
                when (content.crystalShape) {
                    Gemology.GemTraits.CrystalForm.Cubic -> UiText.TextRes(R.string.rock_profile_gemology_crystal_cubic)
                    Gemology.GemTraits.CrystalForm.Monoclinic -> UiText.TextRes(R.string.rock_profile_gemology_crystal_monoclinic)
                    Gemology.GemTraits.CrystalForm.Triangonal -> UiText.TextRes(R.string.rock_profile_gemology_crystal_triangonal)
                    Gemology.GemTraits.CrystalForm.Amorphous -> UiText.TextRes(R.string.rock_profile_gemology_crystal_amorphous)
                    Gemology.GemTraits.CrystalForm.Hexagonal -> UiText.TextRes(R.string.rock_profile_gemology_crystal_hexagonal)
                    Gemology.GemTraits.CrystalForm.Isometric -> UiText.TextRes(R.string.rock_profile_gemology_crystal_isometric)
                    Gemology.GemTraits.CrystalForm.Orthorhombic -> UiText.TextRes(R.string.rock_profile_gemology_crystal_orthorhombic)
                    Gemology.GemTraits.CrystalForm.Tetragonal -> UiText.TextRes(R.string.rock_profile_gemology_crystal_tetragonal)
                    Gemology.GemTraits.CrystalForm.Triclinic -> UiText.TextRes(R.string.rock_profile_gemology_crystal_triclinic)
                    // A missing crystal shape passes UiText.Empty to the row factory.
                    null -> UiText.Empty
                }
            ),

            content.colors?.takeIf { it.isNotEmpty() }?.let { colors ->
                CyvaVexItemUi.GemologyColorInfo(colors.map { RockColorUi(it.hex, it.description) })
            },

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_transparency,
                content.transparency.toUiText()
            ),

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_luster,
                content.luster.toUiText()
            ),

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_density, (content.density ?: listOf()).run {
                    // One value gives a single measurement and two give a range with the range
                    // unit strings. Zero or three or more give Empty. For example, [2.6] is a
                    // single density and [2.6, 2.8] is a range.
                    when (size) {
                        // Both unit string ids are set on the created values before
                        // MeasureValues.toFormatted turns them into text.
                        1 -> unitSystem.createValues(get(0)).apply {
                            metricResId = R.string.unit_density_g_cm3
                            imperialResId = R.string.unit_density_lbm_ft3
                        }.let { MeasureValues.toFormatted(it) }.toUiText()

                        2 -> unitSystem.createValues(get(0), get(1)).apply {
                            metricResId = R.string.unit_density_range_g_cm3
                            imperialResId = R.string.unit_density_range_lbm_ft3
                        }.let { MeasureValues.toFormatted(it) }.toUiText()

                        else -> UiText.Empty
                    }
                }
            ),

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_mohs_hardness,
                content.mohsHardness.toUiText()
            ),

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_tenacity,
                content.tenacity.toUiText()
            ),

            content.radioactivity.let {
                // Each level is paired with a value color: Radioactive and RadioactiveIfRich use
                // the dangerous color, and the other three use the normal one. Null maps to Empty,
                // which the takeIf below turns into null, so no radioactivity row appears.
                when (it) {
                    Gemology.GemTraits.Radioactivity.BarelyDetectable -> UiText.TextRes(R.string.rock_profile_gemology_radioactivity_barely_detectable) to R.color.rock_profile_info_gemology_value
                    Gemology.GemTraits.Radioactivity.MayBeRadioactive -> UiText.TextRes(R.string.rock_profile_gemology_radioactivity_may_be_radioactive) to R.color.rock_profile_info_gemology_value
                    Gemology.GemTraits.Radioactivity.NotRadioactive -> UiText.TextRes(R.string.rock_profile_gemology_radioactivity_not_radioactive) to R.color.rock_profile_info_gemology_value
                    Gemology.GemTraits.Radioactivity.Radioactive -> UiText.TextRes(R.string.rock_profile_gemology_radioactivity_radioactive) to R.color.rock_profile_info_gemology_dangerous_value
                    Gemology.GemTraits.Radioactivity.RadioactiveIfRich -> UiText.TextRes(R.string.rock_profile_gemology_radioactivity_radioactive_if_rich) to R.color.rock_profile_info_gemology_dangerous_value
                    null -> UiText.Empty to R.color.rock_profile_info_gemology_value
                }.takeIf { (text, _) ->
                    text != UiText.Empty
                }?.let { (text, color) ->
                    CyvaVexItemUi.GemologyInfo(
                        title = UiText.TextRes(
                            R.string.rock_profile_gemology_radioactivity
                        ),
                        value = text,
                        valueColorRes = color
                    )
                }
            },

            RockGemologyFactory.createGemologyRow(
                R.string.rock_profile_gemology_magnetism,
                when (content.magnetism) {
                    Gemology.GemTraits.Magnetism.NotMagnetic -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_not_magnetic)
                    Gemology.GemTraits.Magnetism.WeaklyMagnetic -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_weakly_magnetic)
                    Gemology.GemTraits.Magnetism.SlightlyMagnetic -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_slightly_magnetic)
                    Gemology.GemTraits.Magnetism.StronglyMagneticOnHeating -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_strongly_magnetic_on_heating)
                    Gemology.GemTraits.Magnetism.Paramagnetic -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_paramagnetic)
                    Gemology.GemTraits.Magnetism.MagneticAfterHeating -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_magnetic_after_heating)
                    Gemology.GemTraits.Magnetism.Magnetic -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_magnetic)
                    Gemology.GemTraits.Magnetism.Diamagnetic -> UiText.TextRes(R.string.rock_profile_gemology_magnetism_diamagnetic)
                    null -> UiText.Empty
                }
            ),

            content.galleryImages?.takeIf { it.isNotEmpty() }?.let { galleryImages ->
                CyvaVexItemUi.Gallery(galleryImages.map { imagePath ->
                    imagePath.toImageContent()
                })
            },

            if (subscribed) {
                // Subscribers get no banner, because listOfNotNull discards this null.
                null
            } else {
                CyvaVexItemUi.SubscriptionBanner
            },

            content.description?.takeIf { it.isNotEmpty() }?.let {
                // Each expandable section gets its stored flag, so a rebuild restores whether it
                // was open.
                CyvaVexItemUi.DescriptionV2(it, expandedState.description)
            },

            content.history?.takeIf { it.isNotEmpty() }?.let {
                CyvaVexItemUi.History(it, expandedState.history)
            },

            content.occurrences?.takeIf { it.isNotEmpty() }?.let {
                // Each country keeps its places with their coordinates, and openPlaceOnMap later
                // uses those coordinates.
                CyvaVexItemUi.Occurrence(it.map { country ->
                    RockOccurrenceUi(
                        country = country.country,
                        places = country.places.map { place ->
                            RockOccurrenceUi.PlaceUi(
                                name = place.name,
                                lat = place.lat,
                                lon = place.lon
                            )
                        }
                    )
                }, expandedState.occurrence)
            },

            content.usages?.takeIf { it.isNotEmpty() }?.let {
                CyvaVexItemUi.Usages(it.map { usage ->
                    RockUsageUi(usage.title.orEmpty(), usage.text.orEmpty(), usage.image.toImageContent())
                }, expandedState.usages)
            },

            content.interestingFacts?.takeIf { it.isNotEmpty() }?.let {
                CyvaVexItemUi.InterestingFacts(it, expandedState.interestingFacts)
            },

            similar.takeIf { it.isNotEmpty() }?.let {
                CyvaVexItemUi.SimilarRocks(it.map { rock ->
                    val image = rock.image.toImageContent()
                    // The shown name is cname when it is non-empty, otherwise name, otherwise an
                    // empty string.
                    SimilarVelvaDexUi(rock.serverObjectId, image, rock.cname?.takeIf { name -> name.isNotEmpty() } ?: rock.name.orEmpty())
                })
            },

            content.video?.let { video ->
                val youtubeId = video.videoId
                // A thumbnail is built only for a non-empty video id; otherwise the preview is
                // NoImage, and the Video row is still emitted.
                val thumbnailImage = if (!youtubeId.isNullOrEmpty()) {
                    ImageContent.ImageRemote(String.format(YOUTUBE_THUMBNAIL_URL, youtubeId))
                } else {
                    ImageContent.NoImage
                }
                CyvaVexItemUi.Video(
                    videoId = youtubeId,
                    topText = video.topText.toUiText(),
                    preview = thumbnailImage,
                    videoName = video.videoName.orEmpty()
                )
            }
        ))


        return gemologyRows
    }

    private suspend fun getSimilarRocks(names: List<String>?): List<ShortRockObjectInfo> {
        // Null or empty ids return early, so they neither read nor fill the cache.
        if (names == null || names.isEmpty()) {
            return emptyList()
        }
        // The cached list is returned whichever ids were passed.
        similarRocks?.let { return it }


        // A failed Result becomes an empty list, and that empty list is cached too.
        return velvaDexRepository.getShortVelvaDex(names).getOrDefault(emptyList())
            .also { similarRocks = it }
    }

    private suspend fun getUnitSystem(): UnitSystem {
        unitSystem?.let { return it }
        // Only the first call suspends on the settings source; its result is kept for every later
        // build.
        return userSettingsRepository.measureUnits().also { unitSystem = it }
    }

    fun openPlaceOnMap(place: RockOccurrenceUi.PlaceUi) {
        // lat and lon fill the two %s slots in order through their toString form. For example, lat
        // 45.5 and lon -73.6 give the query 45.5,-73.6.
        openExternalUrl(String.format(GOLE_MAP_URL, place.lat, place.lon))
    }


    fun updateExpandedStates(item: EnabledState) {
        // retry until the new state is stored without a concurrent change in between
        while (true) {
            val current = expandedStates.value!!
            // Each of the five expandable row types sets only its own flag, and copy keeps the
            // other flags unchanged.
            val updated = when (item) {
                is CyvaVexItemUi.DescriptionV2 -> current.copy(description = item.expanded)
                is CyvaVexItemUi.History -> current.copy(history = item.expanded)
                is CyvaVexItemUi.InterestingFacts -> current.copy(interestingFacts = item.expanded)
                is CyvaVexItemUi.Occurrence -> current.copy(occurrence = item.expanded)
                is CyvaVexItemUi.Usages -> current.copy(usages = item.expanded)
            }
            // compareAndSet fails if another caller replaced the value after it was read. The loop
            // then rereads and reapplies the change, so a concurrent toggle is not lost.
            if (expandedStates.compareAndSet(current, updated)) {
                // The shown row takes the new flag too, so a rebound (recreated) list keeps it.
                elementsState.value = elementsState.value.let { state ->
                    state.copy(profileItems = state.profileItems.map { row ->
                        if (row::class == item::class) item as CyvaVexItemUi else row
                    })
                }
                // Exits the retry loop only after both the saved flag and the shown rows hold the
                // new state.
                return
            }
        }
    }

    companion object {
        /**
         * The %s slot receives the video id when the preview is built.
         */
        private const val YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/maxresdefault.jpg"
        /**
         * The two %s slots receive latitude and then longitude.
         */
        private const val GOLE_MAP_URL = "http://maps.google.com/maps?q=%s,%s"
    }
}
