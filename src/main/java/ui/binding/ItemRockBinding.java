/*
 * Binds one list item: a MaterialCardView root holding an image, a name and a tags view. inflate
 * builds the item from its layout and looks up each child by id in a fixed order. It throws on the
 * first child that is missing, so a returned binding always has all three views.
 */
package ui.binding;

import ai.AdditionalConditionsMapper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import rock.identifier.core.ui.view.CardImageView;
import rock.identifier.core.ui.view.RockTagsView;
import rock.identifier.stone.gem.crystal.mineral.R;

import t3.ViewBinding;

public final class ItemRockBinding implements ViewBinding {

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final CardImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final RockTagsView tags;

  @NonNull
  public final MaterialCardView root;

  public ItemRockBinding(@NonNull MaterialCardView rootView1, @NonNull MaterialCardView card,
      @NonNull CardImageView image, @NonNull TextView name, @NonNull RockTagsView tags) {
    // root and card refer to the same view, because inflate passes the inflated card for both.
    this.root = rootView1;
    this.card = card;
    this.image = image;
    this.name = name;
    this.tags = tags;
  }

  @NonNull
  public static ItemRockBinding inflate(@NonNull LayoutInflater inflater, RecyclerView parent) {
    // attachToRoot is false so the RecyclerView can attach the item itself; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_rock_in_list, parent, false);
    MaterialCardView card = (MaterialCardView) root;
    // id is set before each lookup so that, on a miss, it names the view not found. For example, a
    // missing name view leaves id at R.id.rockName.
    int id = R.id.rockImage;
    CardImageView image = (CardImageView) AdditionalConditionsMapper.findChildViewById(root, id);
    if (image != null) {
      id = R.id.rockName;
      TextView name = (TextView) AdditionalConditionsMapper.findChildViewById(root, id);
      if (name != null) {
        id = R.id.tagsContainer;
        RockTagsView tags = (RockTagsView) AdditionalConditionsMapper.findChildViewById(root, id);
        if (tags != null) {
          return new ItemRockBinding((MaterialCardView) root, card, image, name, tags);
        }
      }
    }
    // Reached only when one of the three lookups returned null. The id is turned into its resource
    // name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
