package app.collections.items;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import app.dialog2.ImageContent;
import androidx.fragment.app.Fragment;

public interface CollectionItemFactory {

    /** Builds a result page; the rock info page (VelvaDexInResultFragment) in the app. */
    @NotNull
    Fragment create(long id, @NotNull String name, UUID collectionId, @NotNull ImageContent imageContent, boolean isSelected, int position);
}
