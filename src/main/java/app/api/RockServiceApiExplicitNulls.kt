package app.api

/** The account and collections calls, on the Retrofit whose converter writes explicit nulls. */
interface RockServiceApiExplicitNulls : AccountApi, CollectionsApi
