/*
 * Four visibility states, Hidden, Showing, Shown and WaitShowing, each a stateless subclass with a
 * shared INSTANCE. Each subclass bases equality on type alone and pairs it with a fixed hash code
 * and its own name as toString. States therefore compare and print consistently, and callers can
 * tell them apart with instanceof or equals.
 */
package app.ui.visibility;

import org.jetbrains.annotations.NotNull;

public abstract class ComponentVisibility {
    
    public static final class Hidden extends ComponentVisibility {
        @NotNull
        public static final Hidden INSTANCE = new Hidden();
        
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any other Hidden counts as equal, not only the same reference, because the class
            // carries no fields.
            if (!(o instanceof Hidden)) {
                return false;
            }
            return true;
        }
        
        @Override
        public final int hashCode() {
            // A constant hash stays consistent with type-only equality, since all Hidden objects
            // are equal.
            return -443518503;
        }
        
        @Override
        @NotNull
        public final String toString() {
            return "Hidden";
        }
    }
    
    public static final class Showing extends ComponentVisibility {
        @NotNull
        public static final Showing INSTANCE = new Showing();
        
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Showing)) {
                return false;
            }
            return true;
        }
        
        @Override
        public final int hashCode() {
            return 290533750;
        }
        
        @Override
        @NotNull
        public final String toString() {
            return "Showing";
        }
    }
    
    public static final class Shown extends ComponentVisibility {
        @NotNull
        public static final Shown INSTANCE = new Shown();
        
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Shown)) {
                return false;
            }
            return true;
        }
        
        @Override
        public final int hashCode() {
            return 1104211714;
        }
        
        @Override
        @NotNull
        public final String toString() {
            return "Shown";
        }
    }
    
    public static final class WaitShowing extends ComponentVisibility {
        @NotNull
        public static final WaitShowing INSTANCE = new WaitShowing();
        
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof WaitShowing)) {
                return false;
            }
            return true;
        }
        
        @Override
        public final int hashCode() {
            // Each of the four states returns a different constant, so they land in different hash
            // buckets.
            return 415521217;
        }
        
        @Override
        @NotNull
        public final String toString() {
            return "WaitShowing";
        }
    }
}
