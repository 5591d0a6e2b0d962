/*
 * Turns a response body into a value: skips a leading UTF-8 byte order mark, parses with the
 * adapter, and throws s_2 if anything but the end of the document remains. The body is closed in
 * finally on both success and failure.
 */
package json;

import gk.f_2;

import okio.i_2;
import okio.j_2;

import me.q_2;
import me.s_2;
import me.v_2;
import me.w_2;

import ti.j0_2;

public final class JsonResponseBodyConverter<T> implements f_2<j0_2, T> {
    public static final j_2 UTF8_BOM = j_2.a_2.b("EFBBBF");
    public final q_2<T> adapter;

    public JsonResponseBodyConverter(q_2<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public final T a(j0_2 value) {
        i_2 source = value.g();
        try {
            // When the three-byte BOM EF BB BF leads the stream, exactly those three bytes are
            // skipped so the reader never sees them.
            if (source.G(UTF8_BOM)) {
                source.skip(UTF8_BOM.a.length);
            }
            w_2 reader = new w_2(source);
            T result = adapter.fromJson(reader);

            if (reader.B() != v_2.b_2.END_DOCUMENT) {
                throw new s_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
