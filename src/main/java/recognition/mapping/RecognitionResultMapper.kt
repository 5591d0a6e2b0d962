/*
 * Converts a recognition result response into RecognitionContent, keeping the rocks for which
 * toWikiRef(allowEmpty = false) returns non-null.
 */
package recognition.mapping

import app.mapper.toWikiRef
import app.error.TransformException
import app.model.response.RecognitionResultResponse
import app.recognition.model.RecognitionContent

fun RecognitionResultResponse.mapToResult(): RecognitionContent {
    val collected = (rocks ?: emptyList()).mapNotNull { item ->
        item.toWikiRef(allowEmpty = false)
    }
    // A null rock list, or one where every item maps to null, ends here as a decode error.
    if (collected.isEmpty()) {
        throw TransformException.Decode()
    }
    return RecognitionContent(
        items = collected,
        userImage = userImage
    )
}
