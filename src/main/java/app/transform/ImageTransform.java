/*
 * Defines four image transform kinds as value-like subclasses. CircleCrop and CenterCrop carry no
 * data and each has a shared INSTANCE, while CornersCenterCrop and CornersCenterInside carry four
 * per-corner floats. Each overrides toString, hashCode and equals, so transforms that are equal
 * also hash alike.
 */
package app.transform;

import org.jetbrains.annotations.NotNull;

public abstract class ImageTransform {
		
	public static final class CircleCrop extends ImageTransform {
		
		/**
		 * A shared instance. Because equals accepts any CircleCrop, separately built ones still
		 * compare equal to it.
		 */
		public static final CircleCrop INSTANCE = new CircleCrop();
		
		@NotNull
		public String toString() {
			return "CircleCrop";
		}
		
		public int hashCode() {
			// A fixed constant is enough, because every CircleCrop equals every other.
			return 1488962996;
		}
		
		public boolean equals(Object other) {
			if(this == other) {
				return true;
			}
			return other instanceof CircleCrop;
		}
		
	}
	
	public static final class CornersCenterCrop extends ImageTransform {

		public final float topLeft;
		
		public final float topRight;
		
		public final float bottomLeft;
		
		public final float bottomRight;
		
		/**
		 * Stores the four corner values in the order topLeft, topRight, bottomLeft, bottomRight,
		 * with no range check.
		 */
		public CornersCenterCrop(float topLeft, float topRight, float bottomLeft, float bottomRight) {
			super();
			this.topLeft = topLeft;
			this.topRight = topRight;
			this.bottomLeft = bottomLeft;
			this.bottomRight = bottomRight;
		}

		/**
		 * Sets all four corners to 0.
		 */
		public CornersCenterCrop() {
			this(0, 0, 0, 0);
		}

		@NotNull
		public String toString() {
			return "CornersCenterCrop(topLeft=" + this.topLeft + ", topRight=" + this.topRight + ", bottomLeft=" + this.bottomLeft + ", bottomRight=" + this.bottomRight + ")";
		}
		
		public int hashCode() {
	        int hashCode;
	        int hashCode2;
	        // Folds the four hashes with multiplier 31, so order matters. Values (a, b, 0, 0) hash
	        // to (31·ha + hb)·961, and swapping a and b changes the result.
	        hashCode = Float.hashCode(this.topLeft);
	        hashCode2 = Float.hashCode(topRight);
	        int value = (hashCode * 31) + hashCode2;
	        hashCode = Float.hashCode(this.bottomLeft);
	        hashCode2 = Float.hashCode(this.bottomRight);
	        return (((value * 31) + hashCode) * 31) + hashCode2;
		}
		
		public boolean equals(Object other) {
			if(this == other) {
	            return true;
	        }
			if(!(other instanceof CornersCenterCrop)) {
	            return false;
	        }
	        CornersCenterCrop imageRef = (CornersCenterCrop)other;
	        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f. This matches
	        // Float.hashCode, so equal objects share a hash.
	        if(Float.compare(this.topLeft, imageRef.topLeft) != 0) {
	            return false;
	        }
	        if(Float.compare(this.topRight, imageRef.topRight) != 0) {
	            return false;
	        }
	        if(Float.compare(this.bottomLeft, imageRef.bottomLeft) != 0) {
	            return false;
	        }
	        return Float.compare(this.bottomRight, imageRef.bottomRight) == 0;
	    }
		
	}
	
	public static final class CenterCrop extends ImageTransform {

		/**
		 * A shared instance. Any CenterCrop equals it, and the fixed hashCode agrees with that.
		 */
		public static final CenterCrop INSTANCE = new CenterCrop();
		
		@NotNull
		public String toString() {
			return "CenterCrop";
		}

		public int hashCode() {
			return -533165383;
		}
		
		public boolean equals(Object other) {
			if(this == other) {
				return true;
			}
			return other instanceof CenterCrop;
		}
		
	}

	public static final class CornersCenterInside extends ImageTransform {

		public final float topLeft;

		public final float topRight;

		public final float bottomLeft;

		public final float bottomRight;

		/**
		 * This is the only constructor, so every CornersCenterInside holds four zeros. All
		 * instances are therefore equal and share one hash.
		 */
		public CornersCenterInside() {
			super();
			this.topLeft = 0;
			this.topRight = 0;
			this.bottomLeft = 0;
			this.bottomRight = 0;
		}

		@NotNull
		public String toString() {
			return "CornersCenterInside(topLeft=" + this.topLeft
					+ ", topRight=" + this.topRight
					+ ", bottomLeft=" + this.bottomLeft
					+ ", bottomRight=" + this.bottomRight
					+ ")";
		}

		public int hashCode() {
			// Uses the same 31-based fold as CornersCenterCrop, so both classes hash equal corners
			// alike. The instanceof check in equals still keeps them apart.
			int result = Float.hashCode(this.topLeft) * 31 + Float.hashCode(this.topRight);
			return (result * 31 + Float.hashCode(this.bottomLeft)) * 31 + Float.hashCode(this.bottomRight);
		}

		public boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof CornersCenterInside)) {
				return false;
			} else {
				CornersCenterInside that = (CornersCenterInside) other;
				if (Float.compare(this.topLeft, that.topLeft) != 0) {
					return false;
				} else if (Float.compare(this.topRight, that.topRight) != 0) {
					return false;
				} else if (Float.compare(this.bottomLeft, that.bottomLeft) != 0) {
					return false;
				} else {
					return Float.compare(this.bottomRight, that.bottomRight) == 0;
				}
			}
		}
	}

}
