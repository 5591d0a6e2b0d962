/*
 * Defines a work request that runs once, plus a typed builder that creates it from the builder's
 * id, spec and tags.
 */
package app.work

import model.TaskSpec
import java.util.UUID

class OneTimeWorkRequest(
    id: UUID, workSpec: TaskSpec, tags: Set<String>
) : WorkRequest(id, workSpec, tags) {
    class OneTimeWorkRequestBuilder(workerClass: Class<*>) :
        WorkRequest.WorkRequestBuilder<OneTimeWorkRequestBuilder, OneTimeWorkRequest>(
            workerClass
        ) {
        /**
         * Returning this gives the generic base builder its concrete type for chained calls.
         */
        override fun getThis(): OneTimeWorkRequestBuilder {
            return this
        }

        override fun build(): OneTimeWorkRequest {
            return OneTimeWorkRequest(
                id, workSpec, tags
            )
        }
    }
}
