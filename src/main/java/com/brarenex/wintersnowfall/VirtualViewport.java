/*
 * Works out the area to show for a fixed virtual size on a display of any aspect ratio. One side
 * keeps its virtual length and the other is scaled to the display's ratio. The no-argument getters
 * use the current screen size from Gdx.graphics.
 */
package com.brarenex.wintersnowfall;

import com.badlogic.gdx.Gdx;

public class VirtualViewport {
    float width, height;

    public VirtualViewport(float width, float height) {
        this(width, height, false);
    }

    public VirtualViewport(float width, float height, boolean isSquareWall) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return getWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public float getHeight() {
        return getHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * On a display wider than the virtual ratio, or within 0.01 of it, the height is kept and the
     * width scales. For example, virtual 480x800 (ratio 0.6) on 1200x1920 (ratio 0.625) gives
     * 800*0.625 = 500.
     */
    public float getWidth(float displayWidth, float displayHeight) {
        float ratio = width / height;
        float displayRatio = displayWidth / displayHeight;
        boolean extend = displayRatio > ratio || Math.abs(displayRatio - ratio) < 0.01f;

        if (extend) {
            return height * displayRatio;
        }
        return width;
    }

    /**
     * Uses the same test as getWidth; on a narrower display the width is kept. For example,
     * 480x800 on 1080x1920 (ratio 0.5625) gives 480/0.5625 ≈ 853.3.
     */
    public float getHeight(float displayWidth, float displayHeight) {
        float ratio = width / height;
        float displayRatio = displayWidth / displayHeight;
        boolean extend = displayRatio > ratio || Math.abs(displayRatio - ratio) < 0.01f;

        if (extend) {
            return height;
        }

        return width / displayRatio;
    }

    public float getVirtualHeight() {
        return height;
    }

    public float getVirtualWidth() {
        return width;
    }

}
