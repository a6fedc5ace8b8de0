/*
 * Loads bitmaps, from resources or from rendered text, into OpenGL ES textures and caches the
 * resulting sprites by integer id in a fixed array, so asking for the same id again returns the
 * same sprite without another upload. Each bitmap is padded to power-of-two dimensions and
 * uploaded. It then gets a crop rectangle and, when mGLUseGrid is set, a quad Grid covering only
 * the real image area at the top-left. RemoveAllSprites deletes every texture and empties the
 * cache. It and the loaders need a live GL context, and after OnDestroy the Context is null, so
 * loaders no longer create textures.
 */
package net.jaltania.game.bubbles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLSpriteManager {
	
	public static final int MAX_GLSPRITES = 1024;
	
	private Context mContext = null;
	private GLSprite[] m_fldSprites;
	private int m_nSpritesCount;
	
	/**
	 * Static switches shared by every manager: one turns on grid creation for each load, the other
	 * hardware buffer generation for those grids.
	 */
	public static boolean mGLUseGrid = true;
	public static boolean mGLUseHW = true;
	
	private int mScreenRes = 0;
	private static BitmapFactory.Options sBitmapOptions 
	        = new BitmapFactory.Options(); 
    {
        sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }
	
    /**
     * Scratch arrays passed to the GL calls and reused by every load and by RemoveAllSprites.
     */
    private int[] mTextureNameWorkspace = new int[1];
    private int[] mCropWorkspace = new int[4];
    
	public GLSpriteManager(Context pContext,int nScreenRes)
	{
		mContext = pContext;
		m_fldSprites = new GLSprite[MAX_GLSPRITES];
		m_nSpritesCount = 0;
		mScreenRes = nScreenRes;
	}
	
	public void OnDestroy()
	{
		mContext = null;
	}
	
	/**
	 * Returns the cached sprite with this resource id or creates one. When context or gl is null
	 * the new sprite is still cached and counted but holds no texture. More than MAX_GLSPRITES
	 * distinct ids throw ArrayIndexOutOfBoundsException.
	 */
	public GLSprite GetGLSprite(GL10 gl,int resourceId)
	{
		for(int i = 0; i < m_nSpritesCount; i++)
		{
			if(m_fldSprites[i].mResourceId == resourceId)
				return m_fldSprites[i];
		}
		// pokud nenajde, vytvori ho a vrati
		m_fldSprites[m_nSpritesCount] = new GLSprite();
		loadBitmap(mContext,gl,resourceId,m_fldSprites[m_nSpritesCount]);
		// pokud je zapnuto pouzivani gridu ...
		if( mGLUseGrid) {
			AddGrid(m_fldSprites[m_nSpritesCount],gl);
		}
		m_nSpritesCount++;
		return m_fldSprites[m_nSpritesCount-1];
	}

	// Add a text to a texture
	// Done by copying the given text Bitmap to a texture
	public GLSprite GetGLTextSprite(GL10 gl, Bitmap pBitmap,int resourceId)
	{
		// Shares the cache with GetGLSprite, so text ids and resource ids live in one id space; on
		// a hit the passed bitmap is not recycled.
		for(int i = 0; i < m_nSpritesCount; i++)
		{
			if(m_fldSprites[i].mResourceId == resourceId)
				return m_fldSprites[i];
		}
		// pokud nenajde, vytvori ho a vrati
		m_fldSprites[m_nSpritesCount] = new GLSprite();
		loadTextBitmap(mContext,gl,pBitmap,resourceId,m_fldSprites[m_nSpritesCount]);
		// pokud je zapnuto pouzivani gridu ...
		if( mGLUseGrid) {
			AddGrid(m_fldSprites[m_nSpritesCount],gl);
		}
		m_nSpritesCount++;
		return m_fldSprites[m_nSpritesCount-1];
	}

    public void loadBitmap(Context context, GL10 gl, int resourceId, 
    		GLSprite sprite) {        
    	if( (context!=null) && (gl!=null) ) {
    		
    		// A new texture name is bound before the parameter calls, since they, the upload and
    		// the crop all apply to whichever texture is bound.
    		gl.glGenTextures(1, mTextureNameWorkspace, 0);
	    	int textureName = mTextureNameWorkspace[0];
	    	gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
	    	
	    	// Nearest minification needs no mipmaps; clamping keeps edge pixels from wrapping in
	    	// from the opposite side.
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
	    	
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
	    	
	    	// REPLACE draws texels as they are, ignoring the current colour.
	    	gl.glTexEnvf(GL10.GL_TEXTURE_ENV, 
	    			GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);
	    	
	    	// jako presnou sirku si nastavit sirku prepocitanou na scale !
	        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
	    	        resourceId, Bubbles.bitmapOptions);
	            
	    	// Scales the size by target density over bitmap density; a 100-pixel bitmap at density
	    	// 160 with target 240 gives 150.
	    	int nOrigWidth = bitmap.getWidth()*Bubbles.bitmapOptions.inTargetDensity/bitmap.getDensity();
	    	int nOrigHeight = bitmap.getHeight()*Bubbles.bitmapOptions.inTargetDensity/bitmap.getDensity();
	    	
	        // 150 is padded to 256; newBitmap holds the image at its top-left with transparent
	        // padding.
	        int nNewWidth = SetToPowerOfTwo(nOrigWidth);
	        int nNewHeight = SetToPowerOfTwo(nOrigHeight);
	        
	        Bitmap newBitmap = Bitmap.createBitmap(nNewWidth, 
	            nNewHeight, Bitmap.Config.ARGB_8888);
	        // nastaveni spravne hustoty -s tim se tento obrazek vykresluje
	        newBitmap.setDensity(Bubbles.bitmapOptions.inTargetDensity);

	        Canvas newCanvas = new Canvas(newBitmap);
	        Paint paint = new Paint();
	        
	        paint.setAntiAlias(true);
	        paint.setDither(true);
	        
	        newCanvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
	        
	        // texImage2D uploads the padded bitmap, so both bitmaps can be recycled before the
	        // crop is set.
	        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, newBitmap, 0);
	        
	        // The crop rectangle covers only the real image. width and height keep the padded
	        // size, while texWidth and texHeight keep the real size used for layout.
	        mCropWorkspace[0] = 0;
	        mCropWorkspace[1] = 0;
	        mCropWorkspace[2] = nOrigWidth;				// odeslat obvyklou velikost
	        mCropWorkspace[3] = nOrigHeight;
	
	        sprite.width = nNewWidth;
	        sprite.height = nNewHeight;
	        sprite.texWidth = nOrigWidth;				// spravne zobrazeni
	        sprite.texHeight = nOrigHeight;
	
	        bitmap.recycle();
	        newBitmap.recycle();
	
	        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, 
	        		GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0);
	
	        sprite.mTextureName = textureName;
	        sprite.mResourceId = resourceId;
    	}
    }
    
    // Load a TEXT bitmap
    public void loadTextBitmap(Context context, GL10 gl, Bitmap pBitmap, int resourceId, 
    		GLSprite sprite) {        
    	if( (context!=null) && (gl!=null) ) {
    		
    		gl.glGenTextures(1, mTextureNameWorkspace, 0);
	    	int textureName = mTextureNameWorkspace[0];
	    	gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
	    	
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
	    	
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
	    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
	    			GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
	    	
	    	gl.glTexEnvf(GL10.GL_TEXTURE_ENV, 
	    			GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);
	    	
	    	// Text bitmaps are taken at their pixel size with no density scaling.
	    	int nOrigWidth = pBitmap.getWidth();
	    	int nOrigHeight = pBitmap.getHeight();
	    	
	        int nNewWidth = SetToPowerOfTwo(nOrigWidth);
	        int nNewHeight = SetToPowerOfTwo(nOrigHeight);
	        
	        Bitmap newBitmap = Bitmap.createBitmap(nNewWidth, 
	            nNewHeight, Bitmap.Config.ARGB_8888);
	        Canvas newCanvas = new Canvas(newBitmap);
	        
	        newCanvas.drawBitmap(pBitmap, 0.0f, 0.0f, null);
	        
	        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, newBitmap, 0);
	        
	        mCropWorkspace[0] = 0;
	        mCropWorkspace[1] = 0;
	        mCropWorkspace[2] = nOrigWidth;				// odeslat obvyklou velikost
	        mCropWorkspace[3] = nOrigHeight;
	
	        sprite.width = nNewWidth;
	        sprite.height = nNewHeight;
	        sprite.texWidth = nOrigWidth;				// spravne zobrazeni
	        sprite.texHeight = nOrigHeight;
	
	        // Recycles the caller's bitmap, so it must not be used after this call.
	        pBitmap.recycle();
	        newBitmap.recycle();
	
	        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, 
	        		GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0);
	
	        sprite.mTextureName = textureName;
	        sprite.mResourceId = resourceId;
    	}
    }
    
    public void AddGrid(GLSprite sprite,GL10 gl)
    {
    	float w = sprite.texWidth;
        float h = sprite.texHeight;
        // texturove souradnice oriznute na puvodni velikost obrazku
        float u = w / sprite.width;
        float v = h / sprite.height;

        // The four points span positions from 0 to w and 0 to h, matched with texture coordinates
        // from 0 to u and 0 to v.
        Grid pGrid = new Grid(2, 2);
        pGrid.set(0, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        pGrid.set(1, 0, w, 0.0f, 0.0f, u, 0.0f);
        pGrid.set(0, 1, 0.0f, h, 0.0f, 0.0f, v);
        pGrid.set(1, 1, w, h, 0.0f, u, v);
        
        pGrid.createHardBuffers();
        // Hardware buffers are generated only when mGLUseHW is set.
        if(mGLUseHW)
        	pGrid.generateHardwareBuffers(gl);
        
        sprite.setGrid(pGrid);
        
        System.gc();
    }
    
    /**
     * Returns 1 or any power of two unchanged and otherwise the next larger power: 150 gives 256,
     * 64 stays 64 and 0 stays 0.
     */
    public int SetToPowerOfTwo(int nNumber)
    {
    	if ((nNumber != 1) && ((nNumber & (nNumber - 1)) !=0)) {
            int count = 1;
            while (count < nNumber) {
                count <<= 1;
            }
            nNumber = count;
        }
    	return nNumber;
    }
  
	public void RemoveAllSprites(GL10 gl)
	{
		for(int i = 0; i < m_nSpritesCount; i++)
		{
			// The texture name is copied out before the sprite is cleared and its slot nulled,
			// then deleted through the workspace.
			mTextureNameWorkspace[0] = m_fldSprites[i].mTextureName;
			m_fldSprites[i].Clear();
			m_fldSprites[i] = null;
            gl.glDeleteTextures(1, mTextureNameWorkspace, 0);
		}
		m_nSpritesCount = 0;
	}
	
}
