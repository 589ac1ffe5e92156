package com.pelvofen.knockdown.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.pelvofen.knockdown.GameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Used to bind textures for presentation.
 *
 */
public class TextureLoader {
	
	private static String TAG = "TextureLoader";

    /**
     * Maps "res_"+id or "asset_"+filename, or a caller's own key, to a GL texture handle. Only
     * nonzero handles are stored. Wrap modes are not part of the key, so the first load of a key
     * fixes its wrap modes.
     */
    protected static Map<String, Integer> textureCache = new HashMap<String, Integer>();

	/**
	 * Creates a texture and binds the texture for presentation using the shader. The image generating this
	 * texture is wrapped and filtered using GL_CLAMP_TO_EDGE and GL_LINEAR respectively.
	 * 
	 * @param bmp The raw image data which will be the texture.
	 * 
	 * @return The texture id to be presented.
	 */
	public static int loadTexture(Bitmap bmp) {
		// GL calls here need the current GL context on the calling thread.
		final int[] textureHandle = new int[1];
		
		GLES20.glGenTextures(1, textureHandle, 0);
		
		// glGenTextures yields 0 when no name was generated. Nothing is uploaded then, and callers
		// receive 0.
		if (textureHandle[0] != 0) {
			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
			
			// Set filtering
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			
			// Set wrapping mode
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			
			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);					
		}		
		return textureHandle[0];
	}
	/**
	 * Creates a texture and binds the texture for presentation using the shader. The image generating this
	 * texture is filtered using GL_LINEAR and wrapped using the given modes.
	 * 
	 * @param bmp The raw image data which will be the texture.
	 * @param sWrap The wrap mode along S.
	 * @param tWrap The wrap mode along T.
	 * 
	 * @return The texture id to be presented.
	 */
	public static int loadTexture(Bitmap bmp, int sWrap, int tWrap) {
		// Same as loadTexture(Bitmap) except that the wrap modes are given by the caller.
		final int[] textureHandle = new int[1];
		
		GLES20.glGenTextures(1, textureHandle, 0);
		
		if (textureHandle[0] != 0) {
			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
			
			// Set filtering
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			
			// Set wrapping mode
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, sWrap);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,  tWrap);
			
			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);					
		}		
		return textureHandle[0];
	}

    /**
     * Loads a bitmap to OpenGL as a texture and binds it. If the texture is already loaded,
     * no loading happens and the cached texture id is returned.
     *
     * @param bmp The raw image data which will be the texture.
     * @param cacheId The key under which the texture is cached.
     * @param sWrap The wrap mode along S.
     * @param tWrap The wrap mode along T.
     *
     * @return The texture id to be presented.
     */

    public static int loadTextureCached(Bitmap bmp, String cacheId, int sWrap, int tWrap) {
        // On a cache hit, bmp and the wrap modes are ignored and the stored handle is returned.
        if (textureCache.containsKey(cacheId))
            return textureCache.get(cacheId);
        // A null bitmap returns 0 and is not cached, so a later call with a bitmap can still load
        // this key.
        if (bmp == null)
            return 0;
        int textureHandle = loadTexture(bmp, sWrap, tWrap);
        if (textureHandle != 0)
            textureCache.put(cacheId, textureHandle);
        return textureHandle;
    }

    /**
     * Loads a bitmap to OpenGL as a texture and binds it. If the texture is already loaded,
     * no loading happens and the cached texture id is returned.
     *
     * @param resid The resource id to the texture.
     * @param sWrap The wrap mode along S.
     * @param tWrap The wrap mode along T.
     *
     * @return The texture id to be presented.
     */

    public static int loadTextureFromResource(int resid, int sWrap, int tWrap) {
        String cacheID = "res_" + resid;
        if (textureCache.containsKey(cacheID))
            return textureCache.get(cacheID);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Disables density scaling so the texture keeps the resource's pixel size and texture
        // rects match source pixels.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(GameActivity.getAppContext().getResources(), resid, options);
        if (bitmap == null)
            return 0;
        int textureHandle = loadTexture(bitmap, sWrap, tWrap);
        if (textureHandle != 0)
            textureCache.put(cacheID, textureHandle);
        return textureHandle;
    }

    /**
     * Loads a bitmap to OpenGL as a texture and binds it. If the texture is already loaded,
     * no loading happens and the cached texture id is returned.
     *
     * @param filename The asset filename to the texture.
     *
     * @return The texture id to be presented.
     */
    public static int loadTextureFromAsset(String filename) {
        // Shares its cache key with the three-argument overload, so whichever overload loads a
        // filename first fixes its wrap mode. This one clamps to edge.
        String cacheID = "asset_" + filename;
        if (textureCache.containsKey(cacheID))
            return textureCache.get(cacheID);
        AssetManager assetManager = GameActivity.getAppContext().getAssets();
        Bitmap bitmap = null;
        try (InputStream is = assetManager.open(filename)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException ioex) {
            // A missing asset returns 0 and is not cached.
            return 0;
        }
        int textureHandle = loadTexture(bitmap);
        if (textureHandle != 0)
            textureCache.put(cacheID, textureHandle);
        return textureHandle;
    }
    /**
     * Loads a bitmap to OpenGL as a texture and binds it. If the texture is already loaded,
     * no loading happens and the cached texture id is returned.
     *
     * @param filename The asset filename to the texture.
     * @param sWrap The wrap mode along S.
     * @param tWrap The wrap mode along T.
     *
     * @return The texture id to be presented.
     */
    public static int loadTextureFromAsset(String filename, int sWrap, int tWrap) {
        String cacheID = "asset_" + filename;
        if (textureCache.containsKey(cacheID))
            return textureCache.get(cacheID);
        AssetManager assetManager = GameActivity.getAppContext().getAssets();
        Bitmap bitmap = null;
        try (InputStream is = assetManager.open(filename)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException ioex) {
            return 0;
        }
        int textureHandle = loadTexture(bitmap, sWrap, tWrap);
        if (textureHandle != 0)
            textureCache.put(cacheID, textureHandle);
        return textureHandle;

    }
    /**
     * Finds the cache entry by handle with a linear scan. The GL texture is deleted even if no
     * entry matches.
     */
    public static void  unloadTexture(int textureID) {
        int[] textures = new int[]{textureID};
        String foundKey = null;
        for (Map.Entry<String, Integer> entry : textureCache.entrySet()) {
            if (entry.getValue().equals(textureID))
                foundKey = entry.getKey();
        }
        if (foundKey != null)
            textureCache.remove(foundKey);
        GLES20.glDeleteTextures(1, BufferUtils.asBuffer(textures));
    }
    public static void  unloadResourceTexture(int resid) {
        String cacheID = "res_" + resid;
        // resid must be cached. Otherwise get returns null and unboxing it throws
        // NullPointerException.
        GLES20.glDeleteTextures(1, BufferUtils.asBuffer(new int[]{textureCache.get(cacheID)}));
        textureCache.remove(cacheID);
    }
    public static void  unloadAssetTexture(String filename) {
        String cacheID = "asset_" + filename;
        // filename must be cached, for the same unboxing reason as unloadResourceTexture.
        GLES20.glDeleteTextures(1, BufferUtils.asBuffer(new int[]{textureCache.get(cacheID)}));
        textureCache.remove(cacheID);
    }
    /**
     * Only forgets the handles. The GL textures themselves are not deleted here.
     */
    public static void clear()
    {
        textureCache.clear();
    }
}
