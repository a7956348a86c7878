/*
 * Describes one day's spot on the award map: a rectangle taken from FloatRect, the button image
 * name, the image path drawn as the claimed or current marker, and a scale that defaults to 1.
 */
package com.evrofen.game.bubble2;

/** award point */
public class AwardPoint extends FloatRect {

	private int id;
	private String imageName;
	private float scale = 1f;
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getImagePath() {
		return imagePath;
	}
	private String imagePath;

}
