/*
 * Records once, at construction, whether b_2.a.b returns non-null for h_2.
 */
package app.settings;

import j0.b_2;
import j0.h_2;

public final class CrashlyticsSupport {

    public final boolean isSupported;

    public CrashlyticsSupport() {
		this.isSupported = b_2.a
				.b(h_2.class) != null;
    }

}
