/*
 * Windows implementation that forwards each driver operation to a native method and starts no
 * daemon. The license check happens in initDriverComm rather than at service start: when it fails,
 * the native init is skipped and false is returned. The registered listener is kept in mListener
 * so that unregistering hands the native side the same object it was given.
 */
package com.tridium.platbport;

import com.tridium.platform.BOperatingSystemEnum;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseDatabaseException;
import javax.baja.log.Log;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortPlatformServiceWin32
 */
public class  BBPortPlatformServiceWin32 extends BBPortPlatformService
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * @return type info cached for performance **/
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBPortPlatformServiceWin32.class);

  // log
  Log mLog ;
  // listener
  BPortUnsolMsgListener mListener ;

  /**
   * The native methods are resolved from the library loaded by BPortLibrary, so they can only be
   * called after that load succeeds.
   */
  private final native void registerUnsolJNI(BPortUnsolMsgListener l);
  private final native void unRegisterUnsolJNI(BPortUnsolMsgListener l);
  // Enable Disable Perf Log
  private  static final native void configPerfLogJNI(int enable);
  private final native boolean  initDriverCommJNI(int bPort ,long baudRate, byte dataBits, byte stopBits, byte parity); 
  private final native boolean stopDriverCommJNI();
  private final native boolean sendMessageJNI(byte[] message);
  private final native void sendBaudRateChangeJNI(int bPort , int baudRate); 
    
  public boolean stopDriverComm()
  {
	  return stopDriverCommJNI();
  }	
  
  public void enableDisablePerfLog(int enable)
  {
	  configPerfLogJNI(enable);
  }  
  
  public boolean isValidPlatform()
  {
     // True only when the running operating system is Windows.
     if(BOperatingSystemEnum.isOS(BOperatingSystemEnum.windows )==true)
     {
       return true;     
     }         
     return false;
  }    
  
  public void  registerUnsolicited(BPortUnsolMsgListener listener)
  {    
  	// The field is stored before the native call so a later unregister has the object to pass
  	// back.
  	mListener = listener ;
    registerUnsolJNI(mListener);
  }  
  
  public void  unRegisterUnsolicited(BPortUnsolMsgListener listener )
  {    
  	// The argument is ignored; the stored listener is what gets unregistered, and the call does
  	// nothing when none is registered.
  	if(mListener!=null)
  	{ 
		unRegisterUnsolJNI( mListener);
		mListener = null ;
  	}
  }    
  
  public boolean  initDriverComm(int bPort ,long baudRate, byte dataBits, byte stopBits, byte parity) 
  {     
	// Stays false when either license exception is thrown before the native init runs.
	boolean retVal = false;
	try
	{   
        // Checked on every init call, so a license change takes effect the next time communication
        // is started.
        Sys.getLicenseManager().checkFeature(getLicenseVendor(), getLicenseFeature());  
        retVal = initDriverCommJNI( bPort , baudRate, dataBits, stopBits, parity);
	}
	catch( FeatureNotLicensedException e1)
    {
      // not licensed: communication is not started
    }
    catch(LicenseDatabaseException e2 )
    {
      // license unreadable: communication is not started
    }
    // False here covers both a failed license check and a failed native init.
    return retVal;
  }    

  public void sendBaudRateChange(int bPort,int baudRate )
  {
	  sendBaudRateChangeJNI( bPort , baudRate); 
  }
    
  public boolean sendMsg(byte[] message)
  {    
	 return sendMessageJNI(message);
  } 

   public Type[] getServiceTypes()
   {
     return new Type[] { TYPE };
   }
  
   private final void init()
   {
     mLog = Log.getLog("BPort");
     mListener = null ;
   }
  
    public BBPortPlatformServiceWin32() { init(); }
}
