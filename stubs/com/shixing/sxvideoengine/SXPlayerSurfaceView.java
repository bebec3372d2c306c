// Stand-in for the SX video engine's preview view: shows the template's first replaceable image
// (no video) and hands out the player bound to the template.
package com.shixing.sxvideoengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * setTemplate stops any earlier player and hands the new one the stored callback, so
 * setPlayCallback works whether it is called before or after setTemplate; the cover is decoded at
 * a quarter of each side.
 */
public class SXPlayerSurfaceView extends View {
    private SXTemplatePlayer player;
    private SXTemplatePlayer.PlayStateListener callback;
    private Bitmap cover;

    public SXPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SXTemplatePlayer setTemplate(SXTemplate template) {
        if (player != null) player.stop();
        player = new SXTemplatePlayer(template);
        player.listener = callback;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        cover = template.replaceablePaths.length > 0 ? BitmapFactory.decodeFile(template.replaceablePaths[0], options) : null;
        invalidate();
        return player;
    }

    public void setPlayCallback(SXTemplatePlayer.PlayStateListener callback) {
        this.callback = callback;
        if (player != null) player.listener = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) canvas.drawBitmap(cover, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
