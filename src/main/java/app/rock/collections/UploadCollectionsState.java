/*
 * Resumable state for the upload step. Each resume stores the incoming value and sets the label's
 * top bit. It then re-enters RockCollectionsRepositoryImpl.syncRocksWithRemote with the owner,
 * nulls for the two middle arguments, and itself last.
 */
package app.rock.collections;

import org.jetbrains.annotations.NotNull;

import te.p_2;

@ze.e_2(
        c = "rock.identifier.features.collections.data.repository.RockCollectionsRepositoryImpl",
        f = "RockCollectionsRepositoryImpl.kt",
        l = 64,
        m = "uploadCollections-0E7RQCE"
)
public final class UploadCollectionsState extends ze.c_2
{
    public UploadCollectionsState(RockCollectionsRepositoryImpl owner, xe.a_2<? super UploadCollectionsState> completion) {
        super((xe.a_2) completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        Object source = RockCollectionsRepositoryImpl.syncRocksWithRemote(owner, null, null, this);
        // The suspension marker is returned as is. A finished value is wrapped in a new p_2.
        return source == ye.a_2.COROUTINE_SUSPENDED ? source : new p_2<>(source);
    }

    public Object result;
    public int label;
    public final RockCollectionsRepositoryImpl owner;
}
