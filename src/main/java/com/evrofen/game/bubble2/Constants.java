/*
 * Holds shared rendering settings and the lines of the app information text.
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;

public class Constants {

    public static final Animation.PlayMode animLoopMode = Animation.PlayMode.LOOP;
    public static final Animation.PlayMode bubbleLoopMode = Animation.PlayMode.LOOP;

    public static float frameTime = 0.01666667f;
    public static final Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    public static final Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
    /**
     * These are read once, when the class loads. The class must not be touched before the backend
     * sets Gdx.graphics, and the values don't follow later window resizes.
     */
    public static final int screenWidth = Gdx.graphics.getWidth();
    public static final int screenHeight = Gdx.graphics.getHeight();
    /**
     * Each entry is one line of display text; the last entry holds embedded line breaks.
     */
    public static final String[] appInfo = {
            "应用名称:萌萌泡泡龙",
            "版本:1.0",
            "应用类型:休闲",
            "公司名称:示例工作室",
            "客服电话:400-000-0000",
            "免责声明:本游戏版权归示例工作室\n所有，游戏中的文字、图片等内容均为游戏版权所有\n者的个人态度或立场，炫彩公司（中国电信）对此不\n承担任何法律责任。"};
}
