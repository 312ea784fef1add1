/*
 * Loads the "platbport" native library once per class loader and remembers success in a public
 * static flag.
 */
package com.tridium.platbport;

import com.tridium.platform.BPlatform;

public class BPortLibrary
{
  ////////////////////////////////////////////////////////////////
  // static native libray load
  ////////////////////////////////////////////////////////////////
  
	public static boolean nativesLoaded = false;
	
	public static boolean load()
	{    
		// Once the load succeeds, later calls return true without loading again; after a failure
		// each call retries and logs again.
		if (!nativesLoaded)
		{
			try{
				System.loadLibrary("platbport");
				nativesLoaded = true;
			}catch (Throwable t){
				t.printStackTrace();
				BPlatform.log.error("BPortPlatformService: Cannot load natives");
			}
		}
		return nativesLoaded;      
	}
	
	    
}
