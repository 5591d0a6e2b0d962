/*
 * Declares scoped definitions for rock recognition: a preferences-backed WelveTraRepository, the
 * recognition repository and the recognition data source. Each scope instance keeps one copy of
 * each, and all three resolve their arguments from that same scope.
 */
package app.module

import app.welvetra.WelveTraPreferences
import app.welvetra.WelveTraRepository
import org.koin.dsl.ScopeDSL
import recognition.RecognitionDataSource
import recognition.RockRecognitionInteractorImpl
import recognition2.RockRecognitionRepository
import recognition2.RockRecognitionRepositoryImpl

/**
 * Scoped definitions for rock recognition.
 */
val rockModule: ScopeDSL.() -> Unit = {
    scoped<WelveTraRepository> { WelveTraPreferences(get()) }
    scoped<RockRecognitionRepository> {
        // The nine arguments are resolved by parameter type, so each type needs a definition
        // visible from this scope.
        RockRecognitionRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    scoped<RecognitionDataSource> {
        // The RecognitionDataSource type is served by an interactor implementation, and its seven
        // arguments come from the scope, where scoped instances are shared for the scope's
        // lifetime.
        RockRecognitionInteractorImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
