/*
 * RecyclerView holder that only wraps the given view. VIEW_TYPE is fixed at 0 in the static block.
 */
package app.velvadex.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VelvaDexViewHolder  extends RecyclerView.ViewHolder
{
    public static final int VIEW_TYPE;

    static
    {
        VIEW_TYPE = 0;
    }

    public VelvaDexViewHolder( View view )
    {
        super( view );
    }
}
