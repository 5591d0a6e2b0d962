/*
 * Converts a RockObjectInfoResponse into a Gemology. When the article is present, it copies plain
 * fields, maps enum fields by ordinal, rebuilds each nested list element by element and returns
 * GemTraits. Otherwise it turns the content items plus urlInfo into Gemology.Content, or returns
 * null when content is missing too.
 */
package minerals.remote;

import app.model.response.ContentV1ItemResponse;
import app.model.response.MineralPayload;
import app.model.response.RockObjectInfoResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalratec.Gemology;

import te.n_2;

import ue.r_2;

public final class MineralMapper {

    public static final Gemology toGemology(RockObjectInfoResponse body) {
        ArrayList arrayList;
        Gemology.GemTraits.Inclusion inclusion;
        Gemology.Content content;
        MineralPayload payload = body.article;
        // The article takes priority: when it is present, body.content is never read.
        if (payload != null) {

            List<String> commonNames = payload.commonNames;
            MineralPayload.Label name = payload.name;
            String title = null;
            // The name text becomes the short title and the cname text becomes the title; either
            // stays null when its label is absent.
            String shortTitle = name != null ? name.text : null;
            MineralPayload.Label cname = payload.cname;
            if (cname != null) {
                title = cname.text;
            }
            String type = payload.category;
            MineralPayload.CrystalSystem shape1 = payload.crystalSystem;
            Gemology.GemTraits.CrystalShape shape = null;
            if (shape1 != null) {
                // The mapping goes by ordinal, so it follows the declaration order of the payload
                // enum: ordinal 2 gives TRIGONAL. Reordering or inserting payload constants
                // silently changes the result.
                switch (shape1.ordinal()) {
                    case 0:
                        shape = Gemology.GemTraits.CrystalShape.CUBIC;
                        break;
                    case 1:
                        shape = Gemology.GemTraits.CrystalShape.MONOCLINIC;
                        break;
                    case 2:
                        shape = Gemology.GemTraits.CrystalShape.TRIGONAL;
                        break;
                    case 3:
                        shape = Gemology.GemTraits.CrystalShape.AMORPHOUS;
                        break;
                    case 4:
                        shape = Gemology.GemTraits.CrystalShape.HEXAGONAL;
                        break;
                    case 5:
                        shape = Gemology.GemTraits.CrystalShape.ISOMETRIC;
                        break;
                    case 6:
                        shape = Gemology.GemTraits.CrystalShape.ORTHORHOMBIC;
                        break;
                    case 7:
                        shape = Gemology.GemTraits.CrystalShape.TETRAGONAL;
                        break;
                    case 8:
                        shape = Gemology.GemTraits.CrystalShape.TRICLINIC;
                        break;
                    default:
                        // Reached only by an ordinal beyond 8; every enum switch below throws the
                        // same n_2(0) in that case.
                        throw new n_2(0);
                }
            }
            String chemicalFormula = payload.formula;
            String color1 = payload.color;

            List<Float> hardness = payload.hardness;

            String streakColor = payload.streak;

            String luster = payload.luster;

            List<MineralPayload.Color> colors1 = payload.colors;
            // Each list field stays null when its payload list is null; an empty payload list
            // gives an empty list.
            List<String> colors = null;
            if (colors1 != null) {
                Iterable<MineralPayload.Color> colorIterable = colors1;

                // Each rebuilt list is an ArrayList sized by r_2.k on the source with 10, then
                // filled in source order.
                Collection arrayList1 = new ArrayList(r_2.k(colorIterable, 10));
                for (MineralPayload.Color color : colorIterable) {
                    String colorr = color.name;
                    arrayList1.add(colorr);
                }
                colors = ((List) arrayList1);
            }

            List<MineralPayload.Property> properties1 = payload.properties;
            List<Gemology.GemTraits.Property> properties = null;
            if (properties1 != null) {
                var propertyList = properties1;

                arrayList = new ArrayList(r_2.k(propertyList, 10));

                for (var property : propertyList) {
                    var name1 = property.name;
                    var value = property.value;
                    var property2 = new Gemology.GemTraits.Property(name1, value);
                    arrayList.add(property2);
                }
                properties = ((List) arrayList);
            }

            MineralPayload.Transparency transparency1 = payload.transparency;
            Gemology.GemTraits.Transparency transparency = null;
            if (transparency1 != null) {
                // Same ordinal rule: ordinals 0 to 4 map in order, so ordinal 3 gives RADIOACTIVE.
                switch (transparency1.ordinal()) {
                    case 0:
                        transparency = Gemology.GemTraits.Transparency.BARELY_DETECTABLE;
                        break;
                    case 1:
                        transparency = Gemology.GemTraits.Transparency.MAY_BE_RADIOACTIVE;
                        break;
                    case 2:
                        transparency = Gemology.GemTraits.Transparency.NOT_RADIOACTIVE;
                        break;
                    case 3:
                        transparency = Gemology.GemTraits.Transparency.RADIOACTIVE;
                        break;
                    case 4:
                        transparency = Gemology.GemTraits.Transparency.RADIOACTIVE_IF_RICH;
                        break;
                    default:
                        throw new n_2(0);
                }
            }

            MineralPayload.Magnetism magnetism1 = payload.magnetism;
            Gemology.GemTraits.Magnetism magnetism = null;
            if (magnetism1 != null) {
                // Ordinals 0 to 7 map in order, so ordinal 5 gives MAGNETIC_AFTER_HEATING.
                switch (magnetism1.ordinal()) {
                    case 0:
                        magnetism = Gemology.GemTraits.Magnetism.NOT_MAGNETIC;
                        break;
                    case 1:
                        magnetism = Gemology.GemTraits.Magnetism.WEAKLY_MAGNETIC;
                        break;
                    case 2:
                        magnetism = Gemology.GemTraits.Magnetism.SLIGHTLY_MAGNETIC;
                        break;
                    case 3:
                        magnetism = Gemology.GemTraits.Magnetism.STRONGLY_MAGNETIC_ON_HEATING;
                        break;
                    case 4:
                        magnetism = Gemology.GemTraits.Magnetism.PARAMAGNETIC;
                        break;
                    case 5:
                        magnetism = Gemology.GemTraits.Magnetism.MAGNETIC_AFTER_HEATING;
                        break;
                    case 6:
                        magnetism = Gemology.GemTraits.Magnetism.MAGNETIC;
                        break;
                    case 7:
                        magnetism = Gemology.GemTraits.Magnetism.DIAMAGNETIC;
                        break;
                    default:
                        throw new n_2(0);
                }
            }

            List<MineralPayload.Absorption> absorptions1 = payload.absorptions;
            List<Gemology.GemTraits.Absorption> absorptions = null;
            if (absorptions1 != null) {
                Iterable<MineralPayload.Absorption> absorptionIterable = absorptions1;
                Collection arrayList3 = new ArrayList(r_2.k(absorptionIterable, 10));
                for (MineralPayload.Absorption absorption : absorptionIterable) {
                    var area = absorption.area;
                    // Each absorption's bands are iterated directly, and each band keeps its
                    // position, start and end.
                    Iterable<MineralPayload.Absorption.Band> bandIterable = absorption.bands;

                    var arrayList2 = new ArrayList(r_2.k(bandIterable, 10));

                    for (var value : bandIterable) {
                        var pos = value.position;
                        var start = value.start;
                        var end = value.end;
                        var band = new Gemology.GemTraits.Absorption.Band(pos, start, end);
                        arrayList2.add(band);
                    }
                    List bands = (List) arrayList2;
                    var absorption2 = new Gemology.GemTraits.Absorption(area, bands);

                    arrayList3.add(absorption2);
                }
                absorptions = ((List) arrayList3);
            }

            List<MineralPayload.Inclusion> inclusions1 = payload.inclusions;
            List<Gemology.GemTraits.Inclusion> inclusions = null;
            if (inclusions1 != null) {
                Iterable<MineralPayload.Inclusion> inclusionIterable = inclusions1;

                var inclusionList = new ArrayList(r_2.k(inclusionIterable, 10));

                // Each inclusion keeps its phase, color and luster, in that order.
                for (var inclusion2 : inclusionIterable) {
                    var phase = inclusion2.phase;
                    var colorr = inclusion2.color;
                    var inclusionLuster = inclusion2.luster;
                    inclusion = new Gemology.GemTraits.Inclusion(phase, colorr, inclusionLuster);
                    inclusionList.add(inclusion);
                }
                inclusions = ((List) inclusionList);
            }

            List<MineralPayload.Tag> tags1 = payload.tags;
            List<String> tags = null;
            if (tags1 != null) {
                Iterable<MineralPayload.Tag> tagIterable = tags1;

                var tagList = new ArrayList(r_2.k(tagIterable, 10));

                // Only each tag's name is kept.
                for (Object item : tagIterable) {
                    var tag = ((MineralPayload.Tag) item).name;
                    tagList.add(tag);
                }
                tags = ((List) tagList);
            }

            MineralPayload.RefractiveIndex refractiveIndex = payload.refraction;
            Gemology.GemTraits.Refraction refraction = null;
            if (refractiveIndex != null) {

                var index = refractiveIndex.value;
                // an empty value counts as missing
                if (((index != null && index.length() != 0 ? 0 : 1) ^ 1) == 0) {
                    index = null;
                }

                // Refraction is built only for a non-empty index; dispersion, nearest and type are
                // passed through as they are, null included.
                if (index != null) {
                    var disp = refractiveIndex.dispersion;

                    var nearest = refractiveIndex.nearest;

                    var refractionType = refractiveIndex.type;

                    refraction = new Gemology.GemTraits.Refraction(
                            index,
                            nearest,
                            refractionType,
                            disp
                    );
                }
            }

            // Arguments follow the GemTraits constructor order; any field missing from the article
            // arrives as null.
            return new Gemology.GemTraits(
                    commonNames,
                    shortTitle,
                    title,
                    type,
                    shape,
                    chemicalFormula,
                    color1,
                    hardness,
                    streakColor,
                    luster,
                    colors,
                    properties,
                    transparency,
                    magnetism,
                    absorptions,
                    inclusions,
                    tags,
                    refraction);
        } else {
            var contentV1ItemResponse = body.content;
            if (contentV1ItemResponse != null) {
                // Each content item becomes an Item of header and text, and body.urlInfo is passed
                // as the second argument of Content.
                Iterable<ContentV1ItemResponse> items = contentV1ItemResponse;
                var dest2 = new ArrayList(r_2.k(items, 10));

                for (var item : items) {
                    var title = item.header;
                    var desc = item.text;

                    var item2 = new Gemology.Content.Item(title, desc);
                    dest2.add(item2);
                }
                String chemicalFormula = body.urlInfo;
                content = new Gemology.Content(dest2, chemicalFormula);
            } else {
                content = null;
            }

            return content;
        }
    }
}
