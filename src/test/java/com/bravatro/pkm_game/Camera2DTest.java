package com.bravatro.pkm_game;

import com.bravatro.gameframework.gl.Camera2D;
import com.bravatro.gameframework.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/* Camera2D: a touch maps to the world point the camera shows there at any zoom; zoom and position keep their limits */
@RunWith(RobolectricTestRunner.class)
public class Camera2DTest {

    @Test
    public void touchesMapToWhatTheCameraShowsAndZoomAndPositionStayInTheirLimits() {
        GameHost host = new GameHost();
        // h is 470/320, about 1.469.
        float h = 470f / 320f;
        Camera2D camera = new Camera2D(host.activity.getGLGraphics(), new Vector2(0.5f, h / 2), new Vector2(0.4f, 0.6f), 1f, h);
        // At zoom 0.5 the camera shows 0.5 by h/2 around (0.4, 0.6), so the top-right pixel maps
        // to (0.65, 0.6 + h/4).
        camera.setZoom(0.5f);
        Vector2 corner = new Vector2(320, 0); // the top-right pixel
        camera.touchToWorld(corner);
        assertEquals(0.4f + 0.25f, corner.x, 1e-5f);
        assertEquals(0.6f + h / 4, corner.y, 1e-5f);
        Vector2 seen = camera.zoomPosition(new Vector2(1f, h)); // the same pixel through a full-screen camera at zoom 1
        assertEquals(corner.x, seen.x, 1e-5f);
        assertEquals(corner.y, seen.y, 1e-5f);

        camera.addZoom(-1);
        // Zoom is clamped to min_zoom and max_zoom.
        assertEquals(camera.min_zoom, camera.zoom, 0f);
        camera.addZoom(5);
        assertEquals(camera.max_zoom, camera.zoom, 0f);
        camera.setZoom(1);
        // The position is clamped too: at zoom 1, x stops at 0.25 and y at 0.75·h.
        camera.addPosition(new Vector2(-5, 5));
        assertEquals(0.25f, camera.position.x, 1e-6f);
        assertEquals(0.75f * h, camera.position.y, 1e-6f);
    }
}
