/*
 * Supplies the serializer for the MagnetismType enum. invoke hands i0_2.a the serial name, the
 * enum values, eight serial names and eight null annotation slots. Each name is paired with
 * values() by index, so both must keep the same order and length.
 */
package rock.info.cache;

import hf.r_2;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import app.serialization.i0_2;

public final class MagnetismTypeSerializerProvider extends r_2 implements Function0 {
    public static final MagnetismTypeSerializerProvider INSTANCE = new MagnetismTypeSerializerProvider(0);

    @Override
    public final Object invoke() {
        return i0_2.a("rock.identifier.features.rock_info.data.datasource.local.content.RockObjectInfoContentV2Json.MagnetismTypeJson", RockObjectInfoContentV2Json.MagnetismType.values(), new String[]{"NOT_MAGNETIC", "WEAKLY_MAGNETIC", "SLIGHTLY_MAGNETIC", "STRONGLY_MAGNETIC_ON_HEATING", "PARAMAGNETIC", "MAGNETIC_AFTER_HEATING", "MAGNETIC", "DIAMAGNETIC"}, new Annotation[][]{null, null, null, null, null, null, null, null});
    }

    public MagnetismTypeSerializerProvider(int arity) {
        super(arity);
    }
}
