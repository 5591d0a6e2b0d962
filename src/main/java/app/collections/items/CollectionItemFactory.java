package app.collections.items;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import app.dialog2.ImageContent;
import velvadex.result.VelvaDexInResultFragment;

public interface CollectionItemFactory {

    @NotNull
    VelvaDexInResultFragment create(long id, @NotNull String name, UUID collectionId, @NotNull ImageContent imageContent, boolean isSelected, int position);
}
