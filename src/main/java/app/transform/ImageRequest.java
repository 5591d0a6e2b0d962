package app.transform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageRequest {
		
	public ImageTransform transform;
		
	public Function0<Unit> onComplete;
		
	public ImageSize imageSize;

    /**
     * Boxed Integer, so placeholder and backgroundColor may each be null.
     */
    public Integer placeholder;

    public Integer backgroundColor;

    public TransitionType transitionType;

    /**
     * Shows the drawable resource while the image loads or when it fails.
     */
    public void placeholder(int res) {
        this.placeholder = res;
    }

    public void transform(ImageTransform transform) {
        this.transform = transform;
    }
}
