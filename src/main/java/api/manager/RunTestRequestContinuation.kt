package api.manager

/**
* Sends the sample request body to the recognition service.
**/
internal suspend fun RecognitionRemoteApiManagerImpl.runTestRequest() {
    // The sample body is rebuilt from this manager on every call.
    recognitionServiceApi.uploadBytes(buildSampleRequestBody())
}
