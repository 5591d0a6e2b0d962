package app.annotations

/** Marks a Retrofit method whose requests SignatureInterceptor signs (x-usr-ts, x-signature). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Authorized
