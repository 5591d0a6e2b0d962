package ip

import ak.ParametersHolder
import data.sync.RockCollectionSyncTsLocalDataSourceImpl
import dk.Scope
import e2.i_2

object CollectionSyncTsLocalDataSourceFactory: (Scope, ParametersHolder) -> RockCollectionSyncTsLocalDataSourceImpl {

	override fun invoke(p1: Scope, p2: ParametersHolder): RockCollectionSyncTsLocalDataSourceImpl {
		// Uses the same i_2 dependency as the user settings repository.
		return RockCollectionSyncTsLocalDataSourceImpl(p1.get<i_2>())
	}

}
