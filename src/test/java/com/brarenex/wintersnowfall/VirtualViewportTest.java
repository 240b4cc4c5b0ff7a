/*
 * Tests keeping the virtual size's aspect on a 480x800 target (0.6). A wider 1200x1920 screen
 * (0.625) keeps height 800 and widens to 500. A taller 1080x1920 screen keeps width 480 and grows
 * to 853.33.
 */
package com.brarenex.wintersnowfall;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VirtualViewportTest {
    @Test
    public void keepsTheVirtualHeightOnWiderScreensAndTheWidthOnTallerOnes() {
        VirtualViewport viewport = new VirtualViewport(480, 800);
        assertEquals(500, viewport.getWidth(1200, 1920), 0.01f);
        assertEquals(800, viewport.getHeight(1200, 1920), 0.01f);
        assertEquals(480, viewport.getWidth(1080, 1920), 0.01f);
        assertEquals(853.33f, viewport.getHeight(1080, 1920), 0.01f);
    }
}
