/*
 * QNX implementation that starts the bportd daemon when the service starts and forwards each
 * driver operation to a native method. serviceStarted launches the daemon only when the license
 * check passes and /dev/bport1 is absent, and it keeps the Process only when it launched it, so
 * serviceStopped destroys only a daemon this instance started. The registered listener is kept in
 * mListener so that unregistering hands the native side the same object it was given.
 */
package com.tridium.platbport;

import com.tridium.platform.BOperatingSystemEnum;

import java.io.File;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseDatabaseException;
import javax.baja.log.Log;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortPlatformServiceQnx.
 */
public class  BBPortPlatformServiceQnx extends BBPortPlatformService
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * @return type info cached for performance **/
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBPortPlatformServiceQnx.class);

  // log
  Log mLog ;
  // listener
  BPortUnsolMsgListener mListener ;
  // Process
  private Process bportd = null;

  @Override
  public void serviceStarted() throws Exception
  {
    // the device node exists once the bportd daemon is running
    File bportDevice = new File( "/dev/bport1" );

    // An existing device node means another daemon already serves the port, so none is launched
    // and bportd stays null.
    if ( bportDevice.exists() )
    {
      System.out.println( "BPORT daemon already running" );
    }
    else
    {
        // Either license failure is swallowed: no daemon is launched, but super.serviceStarted
        // still runs.
        try
        {
        	Sys.getLicenseManager().checkFeature(getLicenseVendor(), getLicenseFeature());
             // The Process handle is kept so serviceStopped can end this daemon.
             bportd = Runtime.getRuntime().exec( "/proc/boot/bportd -i1" );
        }
        catch( FeatureNotLicensedException e1)
        {
          // not licensed: the daemon is not started
        }
        catch(LicenseDatabaseException e2 )
        {
          // license unreadable: the daemon is not started
        }
        
    }
    
    super.serviceStarted();
  }

  @Override
  public void serviceStopped() throws Exception
  {
    // A null handle means the daemon was already running or was never launched, so nothing is
    // destroyed.
    if ( bportd != null )
    {
      bportd.destroy();
      // Clearing the handle keeps a second stop from destroying the process again.
      bportd = null;
    }

    super.serviceStopped();
  }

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
     // True only when the running operating system is QNX.
     if(BOperatingSystemEnum.isOS(BOperatingSystemEnum.qnx )==true)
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
	return initDriverCommJNI( bPort , baudRate, dataBits, stopBits, parity);
  }    
  public void sendBaudRateChange(int bPort,int baudRate )
  {
	  sendBaudRateChangeJNI( bPort , baudRate); 
  }
    
  public boolean sendMsg(byte[] message)
  {    
	 return sendMessageJNI(message);
  }

     
  /**
   * Prints the bytes decoded with the platform default charset.
   */
  public  void printlnJava(  byte[] message)
  {    
  	System.out.println(new String(message));
  }    


    private final native void registerUnsolJNI(BPortUnsolMsgListener l);
    private final  native void unRegisterUnsolJNI(BPortUnsolMsgListener l);
    /**
     * Static, unlike the other natives, so it is bound to the class rather than an instance.
     */
    private  static final native void configPerfLogJNI(int enable);
    private final native boolean  initDriverCommJNI(int bPort ,long baudRate, byte dataBits, byte stopBits, byte parity); 
    private final native boolean stopDriverCommJNI();
    private final native boolean sendMessageJNI(byte[] msg);
    private final native void sendBaudRateChangeJNI(int bPort,int baudRate);

   public Type[] getServiceTypes()
   {
     return new Type[] { TYPE };
   }
  
   /**
    * Creates the "BPort" log and starts with no listener.
    */
   private final void init()
   {
     mLog = Log.getLog("BPort");
     mListener = null ;
   }
  
    public BBPortPlatformServiceQnx() { init(); }
}
