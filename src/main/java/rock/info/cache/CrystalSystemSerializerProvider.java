/*
 * Supplies the serializer for the CrystalSystem enum. invoke hands i0_2.a the serial name, the
 * enum values, nine serial names and one null annotation slot per entry. Names match values() by
 * position, so reordering either side mismatches entries.
 */
package rock.info.cache;

import hf.r_2;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import app.serialization.i0_2;

public final class CrystalSystemSerializerProvider extends r_2 implements Function0 {
    public static final CrystalSystemSerializerProvider INSTANCE = new CrystalSystemSerializerProvider(0);

    @Override
    public final Object invoke() {
        return i0_2.a("rock.identifier.features.rock_info.data.datasource.local.content.RockObjectInfoContentV2Json.CrystalSystemJson", RockObjectInfoContentV2Json.CrystalSystem.values(), new String[]{"CUBIC", "MONOCLINIC", "TRIGONAL", "AMORPHOUS", "HEXAGONAL", "ISOMETRIC", "ORTHORHOMBIC", "TETRAGONAL", "TRICLINIC"}, new Annotation[][]{null, null, null, null, null, null, null, null, null});
    }

    public CrystalSystemSerializerProvider(int arity) {
        super(arity);
    }
}
