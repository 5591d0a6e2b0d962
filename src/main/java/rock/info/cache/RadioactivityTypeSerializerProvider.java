/*
 * Supplies the serializer for the RadioactivityType enum. invoke hands i0_2.a the serial name, the
 * values, five serial names and five null annotation slots. Names pair with values() by position,
 * so their orders must match.
 */
package rock.info.cache;

import hf.r_2;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import app.serialization.i0_2;

public final class RadioactivityTypeSerializerProvider extends r_2 implements Function0 {
    public static final RadioactivityTypeSerializerProvider INSTANCE = new RadioactivityTypeSerializerProvider(0);

    @Override
    public final Object invoke() {
        return i0_2.a("rock.identifier.features.rock_info.data.datasource.local.content.RockObjectInfoContentV2Json.RadioactivityTypeJson", RockObjectInfoContentV2Json.RadioactivityType.values(), new String[]{"BARELY_DETECTABLE", "MAY_BE_RADIOACTIVE", "NOT_RADIOACTIVE", "RADIOACTIVE", "RADIOACTIVE_IF_RICH"}, new Annotation[][]{null, null, null, null, null});
    }

    public RadioactivityTypeSerializerProvider(int arity) {
        super(arity);
    }
}
