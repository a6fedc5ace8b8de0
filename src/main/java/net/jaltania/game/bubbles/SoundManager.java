/*
 * Plays the game's nine sound effects through one Android SoundPool. The constructor creates the
 * pool. LoadSounds loads each raw resource into the pool and stores the returned sound IDs in
 * fields, and PlaySound maps a game sound number to one of those IDs. PlaySound needs LoadSounds
 * to have run first, since the ID fields stay at zero until then, and OnDestroy releases the pool
 * at the end.
 */
package net.jaltania.game.bubbles;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager
{
	/**
	 * App object whose context LoadSounds uses to open the raw resources.
	 */
	private BubblesApp m_pApp;

	// <% sounds
	private SoundPool mSoundPool;

	private int m_nSndBubble;
	private int m_nSndDeath;
	private int m_nSndExplosion;
	private int m_nSndPill;
	private int m_nSndPop;
	private int m_nSndSizeDown;
	private int m_nSndSizeUp;
	private int m_nSndSpeedDown;
	private int m_nSndSpeedUp;

	// %>

	public SoundManager(BubblesApp pApp)
	{
		// %< Create sound pool
		m_pApp = pApp;
		// Up to 32 streams can play at once on the music stream; the last argument is the
		// sample-rate quality value.
		mSoundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
		// %>
	}

	/**
	 * SoundPool loads asynchronously, so each ID comes back at once while that sound may still be
	 * decoding.
	 */
	public void LoadSounds()
	{
		// <% Load sounds
		m_nSndBubble = mSoundPool.load(m_pApp.mAppContext, R.raw.bubble, 1);
		m_nSndDeath = mSoundPool.load(m_pApp.mAppContext, R.raw.death, 1);
		m_nSndExplosion = mSoundPool.load(m_pApp.mAppContext, R.raw.explosion, 1);
		m_nSndPill = mSoundPool.load(m_pApp.mAppContext, R.raw.pill, 1);
		m_nSndPop = mSoundPool.load(m_pApp.mAppContext, R.raw.pop, 1);
		m_nSndSizeDown = mSoundPool.load(m_pApp.mAppContext, R.raw.sizedown, 1);
		m_nSndSizeUp = mSoundPool.load(m_pApp.mAppContext, R.raw.sizeup, 1);
		m_nSndSpeedDown = mSoundPool.load(m_pApp.mAppContext, R.raw.speeddown, 1);
		m_nSndSpeedUp = mSoundPool.load(m_pApp.mAppContext, R.raw.speedup, 1);
		// %>
	}

	// nSoundNum is one of the Bubbles.SOUNDFX_ numbers
	public void PlaySound(int nSoundNum)
	{
		// Every sound plays at full volume, priority 0, once, at normal rate.
		switch (nSoundNum)
		{
		case Bubbles.SOUNDFX_BUBBLE:
			// <% Play sound
			mSoundPool.play(m_nSndBubble, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_DEATH:
			// <% Play sound
			mSoundPool.play(m_nSndDeath, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_EXPLOSION:
			// <% Play sound
			mSoundPool.play(m_nSndExplosion, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_PILL:
			// <% Play sound
			mSoundPool.play(m_nSndPill, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_POP:
			// <% Play sound
			mSoundPool.play(m_nSndPop, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_SIZEDOWN:
			// <% Play sound
			mSoundPool.play(m_nSndSizeDown, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_SIZEUP:
			// <% Play sound
			mSoundPool.play(m_nSndSizeUp, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_SPEEDDOWN:
			// <% Play sound
			mSoundPool.play(m_nSndSpeedDown, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		case Bubbles.SOUNDFX_SPEEDUP:
			// <% Play sound
			mSoundPool.play(m_nSndSpeedUp, 1f, 1f, 0, 0, 1f);
			// %>
			break;
		// Numbers with no case here play nothing.
		default:
			break;
		}
	}

	// <% sounds
	public void OnDestroy()
	{
		// Frees the pool's resources; the stored sound IDs cannot be played after this.
		mSoundPool.release();
	}
	// %>
}
