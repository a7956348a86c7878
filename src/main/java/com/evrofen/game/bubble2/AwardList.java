/*
 * Holds the parsed award configuration: three parallel lists indexed by day (map points, reward
 * items and tips), the day and class counts, and the current day's point, item and tip.
 * LoginAwardManager's loader fills the lists, and both the public fields and the getters read them
 * by index.
 */
package com.evrofen.game.bubble2;

import java.util.ArrayList;

/** 加载点列表 */
public class AwardList {

	public  ArrayList<AwardPoint> points; //所有点
	public  ArrayList<AwardItem> loads; //所有加载项
	
	public  ArrayList<Tip> tips; //提示项
	
	private AwardPoint curPoint;
	private AwardItem curLoad;
	private Tip curTip;
	public AwardPoint getCurPoint() {
		return curPoint;
	}
	public void setClassCount(int classCount) {
		this.classCount = classCount;
	}
	public void setCurLoad(AwardItem curLoad) {
		this.curLoad = curLoad;
	}
	public void setCurPoint(AwardPoint curPoint) {
		this.curPoint = curPoint;
	}
	public void setCurTip(Tip curTip) {
		this.curTip = curTip;
	}
	public ArrayList<Tip> getTips() {
		return tips;
	}
	public void setDays(int days) {
		this.days = days;
	}
	private int classCount;
	private int days;
	
	public int getClassCount() {
		return classCount;
	}
	public int getDays() {
		return days;
	}
	public ArrayList<AwardPoint> getPoints() {
		return points;
	}
	public ArrayList<AwardItem> getLoads() {
		return loads;
	}
}
