/*
 * Declares fetching items, loading details for a DetailsRequest, and an access check through a
 * continuation.
 */
package app.session;

import org.jetbrains.annotations.NotNull;

public interface Repository {

    Object fetchItems(@NotNull ze.c_2 continuationImpl);

    Object loadDetails(@NotNull DetailsRequest detailsRequest);

    Object checkAccess(@NotNull xe.a_2<? super Boolean> continuation);
}
