/*
 * Models a cap as either a fixed maximum count or no cap at all. Count values are equal when their
 * maxCount matches, and every Unlimited equals every other Unlimited. Callers can branch on the
 * subtype and read maxCount only from a Count.
 */
package app.analytics4;

import org.jetbrains.annotations.NotNull;

public abstract class Limit {

    public static final class Count extends Limit {
        /**
         * Stored without any check, so zero or negative values are kept as given.
         */
        public final int maxCount;

        public Count(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Count)) {
                return false;
            }
            // Compares by value, so new Count(5) equals another new Count(5) but not Count(6) or
            // Unlimited.
            return this.maxCount == ((Count) obj).maxCount;
        }

        @Override
        public final int hashCode() {
            // Depends only on maxCount, which keeps it consistent with equals.
            return Integer.hashCode(this.maxCount);
        }

        @Override
        @NotNull
        public final String toString() {
            return "Count(maxCount=" + this.maxCount + ")";
        }
    }

    public static final class Unlimited extends Limit {
        /**
         * Shared instance; the implicit public constructor still allows others, so equality does
         * not rely on identity.
         */
        @NotNull
        public static final Unlimited instance = new Unlimited();

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Matches by type, so any separately built Unlimited still compares equal to this one.
            return obj instanceof Unlimited;
        }

        @Override
        public final int hashCode() {
            // A fixed value is the only hash consistent with equals here, since all instances are
            // equal.
            return -2111180301;
        }

        @Override
        @NotNull
        public final String toString() {
            return "Unlim";
        }
    }
}
