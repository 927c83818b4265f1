/*
 * Frees a Surface and a SurfaceTexture when a SurfaceHandoff outcome arrives, whatever that
 * outcome is.
 */
package render.frames;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import functions.Receiver;
import imaging.SurfaceHandoff;

public final class SurfaceReleaser implements Receiver<SurfaceHandoff.Outcome> {
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaser(Surface surface, SurfaceTexture surfaceTexture) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * The outcome value is ignored; the surface is released first, then the texture.
     */
    @Override
    public void accept(SurfaceHandoff.Outcome value) {
        surface.release();
        surfaceTexture.release();
    }

}
