package rock.identifier.features.account.ui.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectedStateAction extends Lambda<Unit> implements Function0<Unit> {
    public final EditProfileFragment fragment;

    public SelectedStateAction(EditProfileFragment editProfileFragment) {
        super(0);
        this.fragment = editProfileFragment;
    }

    @Override
    public final Unit invoke() {
        // Marks the avatar (the view the fragment clears before each bind) as selected on every
        // run; nothing here clears it. The binding must exist when this is invoked.
        this.fragment.getBinding().userAvatar.setSelected(true);
        return Unit.INSTANCE;
    }
}
