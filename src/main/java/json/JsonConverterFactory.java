/*
 * Builds JSON converters for request and response bodies from one adapter registry. Both factory
 * methods follow the same path: keep only qualifier annotations, ask moshi for an adapter matching
 * the type and those qualifiers, apply each enabled option, and wrap the adapter in a body
 * converter. The constructor sets all three options false.
 */
package json;

import gk.b0_2;
import gk.f_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import me.d0_2;
import me.q_2;
import me.u_2;

import ti.g0_2;
import ti.j0_2;

public final class JsonConverterFactory extends f_2.a_2 {

    public final d0_2 moshi;
    public final boolean lenient;
    public final boolean failOnUnknown;
    public final boolean serializeNulls;

    public JsonConverterFactory(d0_2 moshi) {
        this.moshi = moshi;
        this.lenient = false;
        this.failOnUnknown = false;
        this.serializeNulls = false;
    }

    @Override
    public final f_2<j0_2, ?> b(Type type, Annotation[] annotations, b0_2 retrofit) {
        // Only annotations whose own type carries u_2 take part, so ordinary annotations on the
        // method don't change which adapter is found.
        Set jsonAnnotations = jsonQualifiers(annotations);
        q_2 adapter = moshi.b(type, jsonAnnotations, null);
        if (lenient) adapter = adapter.lenient();
        if (failOnUnknown) adapter = adapter.failOnUnknown();
        if (serializeNulls) adapter = adapter.serializeNulls();
        return new JsonResponseBodyConverter<>(adapter);
    }

    @Override
    public final f_2<?, g0_2> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, b0_2 retrofit) {
        // Only the parameter's annotations are searched for qualifiers; methodAnnotations is not
        // consulted.
        Set jsonAnnotations = jsonQualifiers(parameterAnnotations);
        q_2 adapter = moshi.b(type, jsonAnnotations, null);
        if (lenient) adapter = adapter.lenient();
        if (failOnUnknown) adapter = adapter.failOnUnknown();
        if (serializeNulls) adapter = adapter.serializeNulls();
        return new JsonRequestBodyConverter<>(adapter);
    }

    public static Set<? extends Annotation> jsonQualifiers(Annotation[] annotations) {
        Set result = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(u_2.class)) {
                if (result == null) {
                    result = new LinkedHashSet();
                }
                result.add(annotation);
            }
        }
        return result != null ? Collections.unmodifiableSet(result) : Collections.emptySet();
    }
}
