/*
 * Plain value holder for how a face is placed: position, size, rotation, alpha and blur radius.
 */
package com.video.happybirthday_paragon.PHOTO.templates;

public class FaceData {
	public float pos_x;
	public float pos_y;
	public float size;
	public float rotate;
	public float alpha;
	public float radius_blur;

	/**
	 * 
	 * @param size
	 *            weight cua khuon mat
	 * @param rotate
	 *            goc xoay rotation
	 */
	public FaceData(float pos_x, float pos_y, float size, float rotate) {
		// The four-argument form fixes the blur radius at 0 and alpha at -1f. Callers that need
		// other values use the six-argument constructor.
		radius_blur = 0;
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.size = size;
		this.rotate = rotate;
		alpha = -1f;
	}

	public FaceData(float pos_x, float pos_y, float size, float rotate,
			float alpha, float radius_blur) {
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.size = size;
		this.rotate = rotate;
		this.alpha = alpha;
		this.radius_blur = radius_blur;
	}
}
