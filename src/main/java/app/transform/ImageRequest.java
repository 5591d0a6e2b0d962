package app.transform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageRequest {
		
	public ImageTransform transform;
		
	public Function0<Unit> onComplete;
		
	public ImageLongClickListener longClickListener;

    /**
     * Boxed Integer, so width and height may each be null.
     */
    public Integer width;

    public Integer height;

    public TransitionType scale;
}
