package popular

import android.os.Bundle
import androidx.core.os.BundleCompat
import search.popular.group.PopularGroupArgs

/** Reads the group screen's arguments (bundle key "RocksPopularGroupArgs"). */
object PopularGroupArgsReader {
    fun read(bundle: Bundle): PopularGroupArgs? =
        BundleCompat.getParcelable(bundle, "RocksPopularGroupArgs", PopularGroupArgs::class.java)
}
