/*
 * Builds a textured mesh for a sprite: set fills vertex and texture coordinates, createHardBuffers
 * writes two triangles per cell into the index buffer, and generateHardwareBuffers may copy all
 * three into GL buffer objects. draw then issues either client-array or buffer-object calls, and
 * beginDrawing and endDrawing set the shared client state around a batch of draws.
 */
package net.jaltania.game.bubbles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A w x h grid of vertices with texture coordinates, drawn as triangles. Once generated, the
 * vertex, texture and index buffers live in GL buffer objects.
 */
public class Grid {
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mTexCoordBuffer;
	private CharBuffer mIndexBuffer;
	
	private int mW;
	private int mH;
	private int mIndexCount;
	
	private int mVertBufferIndex;
	private int mTexCoordBufferIndex;
	private int mIndexBufferIndex;
	
	public Grid(int w, int h) {
		mW = w;
		mH = h;
		// Sizes are in bytes: w * h vertices of three position floats and two texture floats at 4
		// bytes each, and (w - 1) * (h - 1) * 6 indices at 2 bytes each. A 2 x 2 grid has 4
		// vertices and 6 indices.
		mVertexBuffer = ByteBuffer.allocateDirect(w * h * 3 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexCoordBuffer = ByteBuffer.allocateDirect(w * h * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mIndexCount = (w - 1) * (h - 1) * 6;
		mIndexBuffer = ByteBuffer.allocateDirect(mIndexCount * 2)
				.order(ByteOrder.nativeOrder()).asCharBuffer();
	}
	
	/**
	 * Vertex (i, j) is column i, row j.
	 */
	public void set(int i, int j, float x, float y, float z, float u, float v) {
		// Indices are row-major: in a 3-wide grid, vertex (1, 2) is 7 and its position floats sit
		// at 21 to 23. The absolute puts leave each buffer's position at 0, where GL reads from.
		int index = j * mW + i;
		mVertexBuffer.put(index * 3, x);
		mVertexBuffer.put(index * 3 + 1, y);
		mVertexBuffer.put(index * 3 + 2, z);
		mTexCoordBuffer.put(index * 2, u);
		mTexCoordBuffer.put(index * 2 + 1, v);
	}
	
	/**
	 * Fills the index buffer: two triangles for every cell.
	 */
	public void createHardBuffers() {
		int n = 0;
		for (int j = 0; j < mH - 1; j++) {
			for (int i = 0; i < mW - 1; i++) {
				// Indices are 16-bit chars to match GL_UNSIGNED_SHORT, so w * h must stay within
				// 65536. For w = 3 the first cell has a = 0, b = 1, c = 3, d = 4, giving the
				// triangles (0, 3, 1) and (1, 3, 4).
				char a = (char) (j * mW + i);
				char b = (char) (a + 1);
				char c = (char) (a + mW);
				char d = (char) (c + 1);
				mIndexBuffer.put(n++, a);
				mIndexBuffer.put(n++, c);
				mIndexBuffer.put(n++, b);
				mIndexBuffer.put(n++, b);
				mIndexBuffer.put(n++, c);
				mIndexBuffer.put(n++, d);
			}
		}
	}
	
	/**
	 * Copies the buffers into GL buffer objects; without GL11 the grid keeps drawing from memory.
	 */
	public void generateHardwareBuffers(GL10 gl) {
		if (!(gl instanceof GL11))
			return;
		GL11 gl11 = (GL11) gl;
		int[] names = new int[3];
		gl11.glGenBuffers(3, names, 0);
		mVertBufferIndex = names[0];
		mTexCoordBufferIndex = names[1];
		mIndexBufferIndex = names[2];
		
		// glBufferData copies the current contents, so set and createHardBuffers must come before
		// this call; later changes do not reach the GL copy.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVertexBuffer.capacity() * 4, mVertexBuffer, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTexCoordBufferIndex);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mTexCoordBuffer.capacity() * 4, mTexCoordBuffer, GL11.GL_STATIC_DRAW);
		// Unbinding makes later pointer calls read client memory again, which draw relies on for
		// grids without buffer objects.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
		gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBuffer.capacity() * 2, mIndexBuffer, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
	
	public void draw(GL10 gl) {
		// A vertex name of zero means no buffer objects were made, because glGenBuffers never
		// returns 0.
		if (mVertBufferIndex == 0) {
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoordBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, mIndexCount, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		} else {
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);
			// With a buffer bound, the last argument is an offset into it, here its start.
			gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTexCoordBufferIndex);
			gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
			gl11.glDrawElements(GL10.GL_TRIANGLES, mIndexCount, GL10.GL_UNSIGNED_SHORT, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}
	
	/**
	 * Called by the renderer before a frame's sprites are drawn.
	 */
	public static void beginDrawing(GL10 gl, boolean useTexture) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if (useTexture) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		} else {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}
	
	public static void endDrawing(GL10 gl) {
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
