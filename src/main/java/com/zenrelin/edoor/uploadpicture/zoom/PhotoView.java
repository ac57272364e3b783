/*
 * Shows a picture the user can zoom and drag: each constructor hands the view to a
 * PhotoViewAttacher, which owns its touch handling and image matrix.
 */
package com.zenrelin.edoor.uploadpicture.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed and moved (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set a drawable from the layout before the attacher exists,
		// so the refit is skipped then; the attacher's layout listener fits it once the view has a
		// size.
		if (attacher != null) {
			attacher.update();
		}
	}
}
