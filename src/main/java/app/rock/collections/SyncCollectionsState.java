/*
 * Resumable state for the collection sync step. Each resume stores the incoming value and marks
 * the label. It then re-enters RockCollectionsRepositoryImpl.fetchAndSaveCollections with the
 * owner, a null and itself as the continuation. The owner is fixed at construction and passed back
 * on every entry.
 */
package app.rock.collections;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import te.p_2;

@ze.e_2(
        c = "rock.identifier.features.collections.data.repository.RockCollectionsRepositoryImpl",
        f = "RockCollectionsRepositoryImpl.kt",
        l = {86, 93, 96, 97, 101},
        m = "syncCollectionsWithRocks-r_PzPyw"
)
public final class SyncCollectionsState extends ze.c_2
{
    public SyncCollectionsState(RockCollectionsRepositoryImpl owner, xe.a_2<? super SyncCollectionsState> completion) {
        super((xe.a_2) completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits. For example, a label of 2 becomes 2 |
        // 0x80000000, which is -2147483646.
        label |= Integer.MIN_VALUE;
        Object source = RockCollectionsRepositoryImpl.fetchAndSaveCollections(owner, null, this);
        // The suspension marker is passed up unchanged. Any other value is wrapped in a new p_2.
        return source == ye.a_2.COROUTINE_SUSPENDED ? source : new p_2<>(source);
    }

    public Object result;
    public int label;
    public List localList;
    public Object remote;
    public Object rocks;
    public final RockCollectionsRepositoryImpl owner;
}
