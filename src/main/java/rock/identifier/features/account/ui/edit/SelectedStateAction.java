package rock.identifier.features.account.ui.edit;

import lambdas.ArityLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectedStateAction extends ArityLambda implements Function0 {
    public final EditProfileFragment fragment;

    public SelectedStateAction(EditProfileFragment editProfileFragment) {
        super(0);
        this.fragment = editProfileFragment;
    }

    @Override
    public final Object invoke() {
        // Marks the selectable view as selected on every run; nothing here clears it. The binding
        // must exist when this is invoked.
        this.fragment.getBinding().selectableView.setSelected(true);
        return Unit.INSTANCE;
    }
}
