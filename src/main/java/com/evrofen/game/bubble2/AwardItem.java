package com.evrofen.game.bubble2;

/** One day's login award: types[j] > 0 turns slot j on, nums[j] is its amount. */
public class AwardItem {

	private boolean get;
	private String bgImage;
	private int[] nums;
	/**
	 * The arrays are stored and returned as given, not copied, so callers share them.
	 */
	private int[] types;

	public boolean isGet() {
		return get;
	}
	public void setGet(boolean get) {
		this.get = get;
	}
	public String getBgImage() {
		return bgImage;
	}
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}
	public int[] getNums() {
		return nums;
	}
	public void setNums(int[] nums) {
		this.nums = nums;
	}
	public int[] getTypes() {
		return types;
	}
	public void setTypes(int[] types) {
		this.types = types;
	}
}
