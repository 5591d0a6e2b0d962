/*
 * Compares two m1_2.e_2 outputs by giving the class found at e().j of each a rank and subtracting
 * the ranks.
 */
package app.settings;

import android.media.MediaCodec;

import app.lib.runnable.o0_2;

import e0.m1_2;

import java.util.Comparator;

// Orders outputs backed by o0_2 first and those backed by MediaCodec last.
public final class CodecPriorityComparator implements Comparator {

	public final CrashlyticsSupport owner;

	public CodecPriorityComparator(CrashlyticsSupport owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int compare(Object first, Object second) {
		m1_2.e_2 firstOutput = (m1_2.e_2) first;
		m1_2.e_2 secondOutput = (m1_2.e_2) second;
		// The result is unused. The call only throws NullPointerException when owner is null.
		this.owner.getClass();

		Class<?> firstClass = firstOutput.e().j;
		Class<?> secondClass = secondOutput.e().j;
		// The ranks are o0_2 0, any other class 1 and MediaCodec 2. For example, MediaCodec
		// against o0_2 gives 2 - 0 = 2, a positive result.
		return (firstClass == MediaCodec.class ? 2 : firstClass == o0_2.class ? 0 : 1)
				- (secondClass == MediaCodec.class ? 2 : (secondClass == o0_2.class ? 0 : 1));
	}

}
