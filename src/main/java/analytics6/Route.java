/*
 * Combines AnalyticsTracker and Notifier with an AnalyticsType and a list of Options. Each Option
 * is itself a tracker and tests AnalyticsEvents through matches.
 */
package analytics6;

import app.analytics4.AnalyticsEvent;
import app.analytics4.AnalyticsType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Route extends AnalyticsTracker, Notifier {

    @NotNull
    List<Option> listOptions();

    @NotNull
    AnalyticsType getType();

    interface Option extends AnalyticsTracker {

        boolean matches(@NotNull AnalyticsEvent event);
    }
}
