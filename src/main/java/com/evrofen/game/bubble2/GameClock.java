/*
 * Keeps one Calendar and converts it to and from text in the "yyyy-MM-dd HH:mm:ss" form. The
 * formatter is shared by every instance, so parse and toString belong on one thread.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 游戏时钟
 */
public class GameClock {
	
	private static final String TAG = GameClock.class.getName();
	
	private static SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Calendar calendar;
	
	public GameClock() {
		calendar = Calendar.getInstance();
	}
	
	/**
	 * 重置为当前时间
	 */
	public void resetToNow() {
		calendar.setTime( Calendar.getInstance().getTime() );
	}
	
	/**
	 * 解析字符串为时钟
	 * @param str
	 */
	public void parse(String str) {
		// Null or empty text is ignored, and a string that fails to parse is logged while the
		// previous time stays.
		if ( str != null && str.length() != 0 ) {
			try {
				calendar = getCalendar();
				calendar.setTime( s.parse(str) );
			}
			catch (ParseException e) {
				e.printStackTrace();
				Gdx.app.log( TAG,  e.getLocalizedMessage() );
			}				
		}
	}
	
	/**
	 * 设置日历
	 * @param cal
	 */
	public void setCalendar(Calendar cal) {
		// Copies only the time, so later changes to cal don't reach this clock.
		if ( cal != null )
			calendar.setTime( cal.getTime() );
	}
	
	public Calendar getCalendar() {
		if ( calendar == null ) {
			calendar = Calendar.getInstance();
		}
		return calendar;
	}
	
	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}
	
	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Zero-based as in Calendar, so January gives 0.
	 */
	public int getMonth() {
		return calendar.get(Calendar.MONTH);
	}
	
	public int getDayOfMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	@Override
	public String toString() {
		return s.format( calendar.getTime() );
	};
	
}
