package app.annotations

/** Marks a Retrofit method that TokenInterceptor sends without the API token. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Unauthorized
