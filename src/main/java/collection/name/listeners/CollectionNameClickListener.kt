/*
 * Any button press on the attached dialog, whichever button it is, reports
 * CollectionNameResult.CANCEL through the fragment's sendCancel.
 */
package collection.name.listeners

import android.content.DialogInterface
import `in`.sendCancel
import rock.identifier.features.collections.ui.collection.name.RockCollectionNameDialogFragment

class CollectionNameClickListener(val fragment: RockCollectionNameDialogFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.sendCancel(CollectionNameResult.CANCEL)
    }
}
