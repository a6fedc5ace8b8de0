/*
 * Holds the game settings: accelerometer calibration, highest unlocked level, per-level best
 * times, and sound and welcome flags. It stores them in a private file as one text line of ",
 * "-separated integers. The constructor sets defaults (best times -1, sound on, welcome shown),
 * Load overwrites them only when the file parses, and Save writes them in the same field order.
 * Save and Load use the application context, so they need m_pApp and must run before OnDestroy
 * clears it.
 */
package net.jaltania.game.bubbles;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Config
{
	/**
	 * Also fixes the file layout: 4 leading fields, 50 best times and 2 flags give the 56 fields
	 * that Load requires.
	 */
	public static final int CONFIG_MAX_LEVELS = 50;
	
	private BubblesApp m_pApp;
	
	private TConfigData m_pConfigData;
	
	/**
	 * Flags are stored as ints 1/0 so they write and parse like the other fields.
	 */
	class TConfigData
	{
		//Last calibrate values
		public int nCalibrateX;					//Last calibration value on x axis
		public int nCalibrateY;					//Last calibration value on y axis
		public int nCalibrateZ;

		//Game config values
		public int	nUnlockedLevel;				//Last unlocked level
		public int[] dwLevelBestTime = new int[CONFIG_MAX_LEVELS];	//Best time for each level
		public int bSoundOn;
		public int bShowWelcome = 1;
	}

	public Config(BubblesApp pApp){
		m_pApp = pApp;
		m_pConfigData = new TConfigData();
		if (m_pConfigData != null) {
			for (int i = 0; i < CONFIG_MAX_LEVELS; i++)
				m_pConfigData.dwLevelBestTime[i] = -1;
			m_pConfigData.bSoundOn = 1;
		}	
	}
	
	public void OnDestroy(){
		m_pApp = null;
	}
	
	public int Save(){
		if (m_pConfigData == null)
			return 1;
		int nError = 0;
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {
			// MODE_PRIVATE replaces the previous file.
			fOut = m_pApp.mAppContext.openFileOutput("config.dat", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			
			String ConfigData = "";
			
			// The field order here must match the indices Load reads: calibration 0 to 2, unlocked
			// level 3.
			ConfigData += m_pConfigData.nCalibrateX + ", " + m_pConfigData.nCalibrateY + ", " + m_pConfigData.nCalibrateZ + ", ";
			
			ConfigData += m_pConfigData.nUnlockedLevel + ", ";
			
			for(int i = 0; i < CONFIG_MAX_LEVELS; i++){
				ConfigData += m_pConfigData.dwLevelBestTime[i] + ", ";				
			}
			
			ConfigData += m_pConfigData.bSoundOn + ", ";
			ConfigData += m_pConfigData.bShowWelcome + ", ";
			
			// Every real value ends with ", ", so this trailing "0" becomes a 57th field that Load
			// never parses.
			ConfigData += "0";
			
			osw.write(ConfigData);
			osw.flush();
		} catch(Exception e) {
			nError = 1;
		} finally {
			try {
				fOut.close();
				osw.close();
			} catch (Exception e) {
				nError = 1;
			}
		}
		return nError;
	}
	
	public int Load(){
		if (m_pConfigData == null)
			return 1;
		int nError = 0;
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		String data = null;
		try {
			fIn = m_pApp.mAppContext.openFileInput("config.dat"); 
			// Reads once into 512 chars; unfilled chars stay '\0', which ends up only in the
			// final, unparsed "0" field after split.
			char[] inputBuffer = new char[512];
			isr = new InputStreamReader(fIn);
			isr.read(inputBuffer);
			
			data = new String(inputBuffer);
		} catch(Exception e) {
			nError = 1;
		} finally {
			try {
				isr.close();
				fIn.close();
			} catch (Exception e) {
				nError = 1;
			}
		}
		if (nError != 0)
			return nError;
		
		String[] sdata = data.split(", ");
		
		// With fewer than 56 fields it returns 1 and leaves the current values untouched.
		if(sdata.length >= 56){
			m_pConfigData.nCalibrateX = Integer.parseInt(sdata[0]);
			m_pConfigData.nCalibrateY = Integer.parseInt(sdata[1]);
			m_pConfigData.nCalibrateZ = Integer.parseInt(sdata[2]);
			
			m_pConfigData.nUnlockedLevel = Integer.parseInt(sdata[3]);
			
			for(int i = 0; i < CONFIG_MAX_LEVELS; i++){
				// Best times sit at indices 4 to 53, sound at 54 and welcome at 55.
				m_pConfigData.dwLevelBestTime[i] = Integer.parseInt(sdata[i + 4]);
			}
			
			m_pConfigData.bSoundOn = Integer.parseInt(sdata[54]);
			m_pConfigData.bShowWelcome = Integer.parseInt(sdata[55]);
		} else {
			return 1;
		}
		
		return 0;
	}

	public void SetCalibrate(int nCalX, int nCalY, int nCalZ){
		if (m_pConfigData != null) {
			m_pConfigData.nCalibrateX = nCalX;
			m_pConfigData.nCalibrateY = nCalY;
			m_pConfigData.nCalibrateZ = nCalZ;
		}
	}

	public int GetCalibrateX()
	{
		return (m_pConfigData == null) ? 0 : m_pConfigData.nCalibrateX;
	}

	public int GetCalibrateY()
	{
		return (m_pConfigData == null) ? 0 : m_pConfigData.nCalibrateY;
	}

	public int GetCalibrateZ()
	{
		return (m_pConfigData == null) ? 0 : m_pConfigData.nCalibrateZ;
	}

	public void SetLevelBestTime(int nLevelNum, int dwTime)
	{
		if (m_pConfigData != null) {
			if (nLevelNum >= 0 && nLevelNum < CONFIG_MAX_LEVELS)
				m_pConfigData.dwLevelBestTime[nLevelNum] = dwTime;
		}
	}

	public int GetLevelBestTime(int nLevelNum)
	{
		// Out-of-range levels return 0, not the -1 the constructor stores.
		return (m_pConfigData == null) ? 0 :
			(nLevelNum >= 0 && nLevelNum < CONFIG_MAX_LEVELS) ? m_pConfigData.dwLevelBestTime[nLevelNum] : 0;
	}

	public void SetUnlockedLevel(int nLevelNum)
	{
		if (m_pConfigData != null) {
			// Only raises the value: with 5 unlocked, SetUnlockedLevel(3) keeps 5.
			if (m_pConfigData.nUnlockedLevel < nLevelNum)
				m_pConfigData.nUnlockedLevel = nLevelNum;
		}
	}

	public int GetUnlockedLevel()
	{
		return (m_pConfigData == null) ? 0 : m_pConfigData.nUnlockedLevel;
	}

	public boolean IsSoundOn()
	{
		// Only a stored 1 means on; any other loaded value reads as off.
		return (m_pConfigData == null) ? true :
			m_pConfigData.bSoundOn == 1;
	}

	public void SetSoundOn(boolean bSound)
	{
		if (m_pConfigData != null) {
			if (bSound)
				m_pConfigData.bSoundOn = 1;
			else
				m_pConfigData.bSoundOn = 0;
		}
	}
	
	public int GetConfigDataSize(){
		return 0;
	}
	
	public boolean ShowWelcome()
	{
		return (m_pConfigData == null) ? true :
			m_pConfigData.bShowWelcome == 1;
	}

	public void SetShowWelcome(boolean bShow)
	{
		if (m_pConfigData != null) {
			if (bShow)
				m_pConfigData.bShowWelcome = 1;
			else
				m_pConfigData.bShowWelcome = 0;
		}
	}
}
