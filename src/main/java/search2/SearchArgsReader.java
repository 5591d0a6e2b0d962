/*
 * Reads the SearchRocksArgs parcelable stored under its class-named key.
 */
package search2;

import android.os.Bundle;

public final class SearchArgsReader {

    public static Object fromBundle(Bundle arg) {
        return arg.getParcelable("SearchRocksArgs", SearchRocksArgs.class);
    }

}
