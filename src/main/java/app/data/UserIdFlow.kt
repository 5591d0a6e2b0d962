/*
 * Maps a stream of token strings to user ids, parsing each token with the repository's parseUserId
 * as it arrives.
 */
package app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserIdFlow(private val upstream: Flow<String?>, private val repository: UserAuthRepositoryImpl) : Flow<Int?> {
    override suspend fun collect(downstream: FlowCollector<Int?>) {
        upstream.collect(UserIdCollector(downstream, repository))
    }

    private class UserIdCollector(private val downstream: FlowCollector<Int?>, private val repository: UserAuthRepositoryImpl) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // Unparseable or null tokens emit null rather than ending the flow.
            downstream.emit(repository.parseUserId(value))
        }
    }
}
