/*
 * Saves a RecyclerView's state as an insertion-ordered LinkedHashMap of string keys to Parcelables
 * and takes that map back through restoreState. SavedState pairs one key with one Parcelable.
 */
package adapter;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface StateHolder {

    @NotNull
    LinkedHashMap<String, Parcelable> saveState(RecyclerView recyclerView);

    void restoreState(@NotNull LinkedHashMap<String, Parcelable> deps);

    public interface SavedState {

        Parcelable getParcelable();

        @NotNull
        String getKey();
    }
}
