package app.di

val searchRocksCommandDefinition: dk.c_2.(ak.a_2) -> SearchRocksCommandFactory =
    { SearchRocksCommandFactory() }
