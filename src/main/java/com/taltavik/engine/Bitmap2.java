/*
 * Loads PNG textures into flipped sprites and draws them, whole or by region, tinted and scaled,
 * through a PolygonSpriteBatch. The constructors normalise a path and reuse a cached instance from
 * textureCache when one exists. Otherwise they build the Texture on the main thread, blocking a
 * calling worker thread until that is done. Every draw helper ends in drawRegion, which writes
 * into the shared static tint and clipSprite rather than allocating per call. subBitmap and
 * drawRegion read region coordinates from an unflipped sprite and then restore its flips.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.taltavik.game.TextRenderer;

public final class Bitmap2 {
    public static Game mainGame;
    public static Bitmap2 defaultBitmap;
    public static TextRenderer font;
    /**
     * Scratch colour reused by every drawRegion call; the 0–255 channel arguments are written into
     * it before each draw.
     */
    public static Color tint;
    /**
     * Scratch sprite pointed at the source texture for each region draw; its origin, rotation and
     * scale carry over between calls and are reset only when they differ.
     */
    public static Sprite clipSprite;
    /**
     * Keys are paths with one leading slash removed but before .png is added; neither constructor
     * adds entries, they only read.
     */
    public static Dictionary textureCache; //hashtable with key string and value as bitmap
    /**
     * The one-argument constructor appends each freshly loaded bitmap here; cache hits and the
     * byte constructor do not.
     */
    public static ObjectQueue bitmapQueue;
    public Texture texture;
    public Sprite sprite;
    public String filePath;

    /**
     * Leaves every field null; subBitmap fills them in.
     */
    public Bitmap2()
    {

    }

    public Bitmap2(final String filePath)
    {
        // Example: "/Content/hero" becomes "Content/hero" for the cache lookup; on a miss it
        // becomes "Content/hero.png", then "hero.png" for loading.
        String tmp = filePath;
        if(filePath.startsWith("/"))
        {
            tmp = filePath.substring(1);

        }

        Bitmap2 b = (Bitmap2) textureCache.get(tmp);
        if(b != null)
        {
            Logger.logObject("Loaded from package..."+tmp);
            // A cache hit shares the cached Sprite object itself, so colour, position and scale
            // set through either instance show on both; filePath keeps no .png suffix here.
            texture = b.texture; sprite = b.sprite;
            this.filePath = tmp;
        }
        else
        {
            Logger.logMessage("Loading..." + tmp, Logger.LOG_INFO);
            String tempP = tmp;

            if(!tempP.endsWith(".png"))
            {
                tempP += ".png";
            }

            if(tempP.startsWith("Content/")) //remove Content from the start of the path.
            {
                tempP = tempP.replace("Content/","");
            }


            // Catches a slash left in front once Content/ is removed, e.g. "Content//hero" is
            // "/hero.png" before this step and "hero.png" after.
            if(tempP.startsWith("/"))
            {
                tempP = tempP.substring(1);
            }
            this.filePath = tempP;

            // textures must be created on the GL thread, so hand the load over and wait
            if (Thread.currentThread().getId() != Game.mainThreadId) {
                loaded = false;
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        // Reads filePath from the instance because tempP is reassigned above and
                        // so cannot be captured by the anonymous class.
                        texture = new Texture(Gdx.files.internal(Bitmap2.this.filePath));
                        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        loaded = true;
                    }
                });

                // Polls until the posted runnable sets loaded; the volatile field makes that write
                // visible to this thread.
                while (!loaded) {
                    PlatformService.sleepThread(5);
                }
            } else {
                texture = new Texture(Gdx.files.internal(tempP));
                texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            }

            // The sprite covers the whole texture and is flipped on Y; subBitmap and drawRegion
            // give their regions the same flip so all sprites match.
            sprite = new Sprite(texture, 0, 0, texture.getWidth(), texture.getHeight());
            sprite.flip(false, true);
            bitmapQueue.add(this);
        }
    }

    /**
     * Path handling and loading match the one-argument constructor, except that setFilter is not
     * called and the result is not queued.
     */
    public Bitmap2(final String filePath,byte unused)
    {
        String tmp = filePath;
        if(filePath.startsWith("/"))
        {
            tmp = filePath.substring(1);

        }

        Bitmap2 b = (Bitmap2) textureCache.get(tmp);
        if(b != null)
        {
            Logger.logObject("Loaded from package..."+tmp);
            texture = b.texture; sprite = b.sprite;
            this.filePath = tmp;
        }
        else
        {
            Logger.logMessage("Loading..." + tmp, Logger.LOG_INFO);
            String tempP = tmp;

            if(!tempP.endsWith(".png"))
            {
                tempP += ".png";
            }

            if(tempP.startsWith("Content/")) //remove Content from the start of the path.
            {
                tempP = tempP.replace("Content/","");
            }


            if(tempP.startsWith("/"))
            {
                tempP = tempP.substring(1);
            }
            this.filePath = tempP;

            if (Thread.currentThread().getId() != Game.mainThreadId) {
                loaded = false;
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        texture = new Texture(Gdx.files.internal(Bitmap2.this.filePath));
                        loaded = true;
                    }
                });

                while (!loaded) {
                    PlatformService.sleepThread(5);
                }
            } else {
                texture = new Texture(Gdx.files.internal(tempP));
            }

            sprite = new Sprite(texture, 0, 0, texture.getWidth(), texture.getHeight());
            sprite.flip(false, true);
        }
    }

    /**
     * Written by the GL-thread runnable and polled by the constructing thread.
     */
    volatile boolean loaded = false;

    /**
     * Truncates the sprite's float size; this is the unscaled size, so a scale set while drawing
     * does not change it.
     */
    public final int getWidth()
    {
        return (int) sprite.getWidth();
    }

    public final int getHeight()
    {
        return (int) sprite.getHeight();
    }

    /**
     * Whole image at 1:1 scale, untinted white, origin 0,0; the four -1 source values select the
     * whole-sprite branch of drawRegion.
     */
    public static void draw(PolygonSpriteBatch g,Bitmap2 bitmap,int destinationX,int destinationY)
    {
        drawRegion(g,bitmap,destinationX,destinationY,-1,-1,-1,-1,255,255,255,255,0.0f,0.0f,1.0f,1.0f);
    }
    /**
     * Casting truncates toward zero, so 3.9 draws at 3 and -1.7 at -1.
     */
    public static void drawAtFloat(PolygonSpriteBatch g,Bitmap2 bitmap,float destinationX,float destinationY) {
        draw(g,bitmap,(int)destinationX,(int)destinationY);
    }
    public static void drawScaled(PolygonSpriteBatch g,Bitmap2 bitmap,int destinationX,int destinationY,float originX,float originY, float xScale,float yScale)
    {
        drawRegion(g,bitmap,destinationX,destinationY,-1,-1,-1,-1,255,255,255,255,originX,originY, xScale,yScale);
    }

    public static void drawRegion(PolygonSpriteBatch g, Bitmap2 bitmap, int destinationX, int destinationY, int sourceX, int sourceY, int sourceW, int sourceH,
                                  int r, int gr, int b, int a, float originX, float originY,float scaleX,float scaleY)
    {
        // Channels 0–255 map to 0–1, e.g. 128 gives about 0.502; values outside that range are not
        // clamped here.
        tint.r = (float)(r) / (float)255;
        tint.g = (float)(gr) / (float)255;
        tint.b = (float)( b) / (float)255;
        tint.a = (float)( a) / (float)255;
        // All four must be -1 for the whole sprite; any other mix, even one with some -1 values,
        // takes the region path with the values as given.
        if(sourceX == -1 && sourceY == -1 && sourceW == -1 && sourceH == -1)
        {
            bitmap.sprite.setColor(tint);
            bitmap.sprite.setPosition(destinationX, destinationY);

            // Origin and scale persist on the sprite between draws, so each call sets them to its
            // own values; rotation is always put back to 0.
            if(bitmap.sprite.getOriginX() != originX || bitmap.sprite.getOriginY() != originY)
            {
                bitmap.sprite.setOrigin(originX,originY);
            }
            if(bitmap.sprite.getRotation() != -0)
            {
                bitmap.sprite.setRotation(0);
            }

            if(bitmap.sprite.getScaleX() != scaleX || bitmap.sprite.getScaleY()!=scaleY)
            {
                bitmap.sprite.setScale(scaleX,scaleY);
            }
            bitmap.sprite.draw(g);
        }
        else {
            // The source sprite's flip state is saved and cleared while the region x and y are read, then
            // put back, so the source sprite is left as it was.
            boolean flipX = bitmap.sprite.isFlipX();
            boolean flipY = bitmap.sprite.isFlipY();
            // A flipped sprite has its u/v swapped, so getRegionX/Y would read the opposite edge;
            // clearing first yields the top-left corner. Example: a region at 32,0 with sourceX 8
            // reads from x 40.
            bitmap.sprite.setFlip(false, false);
            clipSprite.setTexture(bitmap.texture);
            clipSprite.setRegion(bitmap.sprite.getRegionX() + sourceX, bitmap.sprite.getRegionY() + sourceY, sourceW, sourceH);
            // abs keeps the drawn size positive when a negative width or height is passed to flip
            // the region.
            clipSprite.setSize(Math.abs(sourceW), Math.abs(sourceH));
            // Matches the Y flip given to every loaded sprite.
            clipSprite.flip(false,true);

            bitmap.sprite.setFlip(flipX,flipY);
            clipSprite.setColor(tint);
            clipSprite.setPosition(destinationX, destinationY);

            if(clipSprite.getOriginX() != originX || clipSprite.getOriginY() != originY)
            {
                clipSprite.setOrigin(originX,originY);
            }
            if(clipSprite.getRotation() != -0)
            {
                clipSprite.setRotation(0);
            }

            if(clipSprite.getScaleX() != scaleX || clipSprite.getScaleY()!=scaleY)
            {
                clipSprite.setScale(scaleX,scaleY);
            }
            clipSprite.draw(g);
        }
    }

    public static void fillRect(PolygonSpriteBatch g,int destinationX,int destinationY,int width,int height,int r,int gr,int b)
    {
        // The default bitmap is drawn scaled by width and height from origin 0,0 at full alpha, so
        // the area covered is its size times those. With a 1×1 image, width 40 and height 10 fill
        // 40×10 pixels.
        drawRegion(g,defaultBitmap,destinationX,destinationY,-1,-1,-1,-1,r,gr,b,255,0.0f,0.0f,width,height);
    }

    public static void drawText(PolygonSpriteBatch g,String text, int x, int y,int align, int anchor) {
        font.drawTextColored(text, g, x, y, 255, align, anchor, 255);
    }


    /**
     * The result shares source's texture but gets its own Sprite. x and y are added to source's
     * region x/y, so they are relative to source, not to the texture.
     */
    public static Bitmap2 subBitmap(Bitmap2 source ,int x,int y,int width,int height)
    {
        boolean flipX = source.sprite.isFlipX();
        boolean flipY = source.sprite.isFlipY();
        // Flips are cleared while the region x/y are read, as in drawRegion, and restored after.
        source.sprite.setFlip(false,false);
        Bitmap2 res = new Bitmap2();
        res.filePath = source.filePath;
        res.texture = source.texture;
        // Example: a source region at 64,32 with x 8 and y 4 gives a region starting at 72,36 in
        // the texture.
        res.sprite = new Sprite(res.texture,source.sprite.getRegionX() + x,source.sprite.getRegionY()+y,width,height);
        res.sprite.flip(false,true);
        source.sprite.setFlip(flipX,flipY);
        return res;
    }

    public static void drawEntity(PolygonSpriteBatch g, SpriteFrame frame, float x, float y){
        // Offsets are added before truncation: offsetX 2.5 with x 10.7 gives 13.
        Bitmap2.draw(g,frame.texture,(int)(frame.offsetX+x),(int)(frame.offsetY+y));
    }

    /**
     * Edges are excluded: with x 10 and width 20, only xPos strictly between 10 and 30 counts; a
     * null bitmap is logged and gives false.
     */
    public static boolean isPointInside(float xPos,float yPos,Bitmap2 b,float x,float y) {
        boolean p = false;
        if(b == null)
        {
            Logger.logObject("Bitmap.isPointInsideBitmap() -> null bitmap encounterd");
        }else{
            p = ((xPos > x) &&
                 (yPos > y) &&
                 (xPos < x + b.getWidth()) &&
                 (yPos < y + b.getHeight()));
        }
        return p;
    }

    /**
     * Widens each side by margin: with x 10, width 20 and margin 4, xPos must lie strictly between
     * 6 and 34.
     */
    public static boolean isPointInsideMargin(float xPos,float yPos,Bitmap2 b,float x,float y,int margin) {
        return ((xPos > x - margin) &&
                (yPos > y - margin) &&
                (xPos < x + b.getWidth() + margin) &&
                (yPos < y + b.getHeight() + margin));
    }

    /**
     * Origin x is fixed at 0, and x and y are truncated toward zero before drawing.
     */
    public static void drawScaledAtFloat(PolygonSpriteBatch g,Bitmap2 bitmap, float x,float y,float originY,float scaleX,float scaleY)
    {
        drawScaled(g,bitmap,(int)x,(int)y,0,originY,scaleX,scaleY);
    }
}
