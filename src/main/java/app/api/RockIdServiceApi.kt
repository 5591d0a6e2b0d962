package app.api

/** The app's main Retrofit service: every backend endpoint but the result/fragment ones. */
interface RockIdServiceApi : AccountApi, ContentApi, HistoryApi, RecognizerApi, SearchApi, YardApi
