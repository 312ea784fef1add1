/*
 * Abstract base for the "bport" serial platform service, implemented per operating system, which
 * declares the driver operations subclasses supply: listener registration, performance logging,
 * port setup and stop, message send and baud-rate change. The constructor sets the started flag to
 * true, and loadPlatformServiceProperties only ever clears it, when the native library fails to
 * load, so isServiceLoaded reports whether that load succeeded. The license vendor and feature
 * strings are what the subclasses pass to the license manager before starting the driver.
 */
package com.tridium.platbport;

import com.tridium.platform.BPlatformService;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBPortPlatformService.
 *
 */
public abstract class BBPortPlatformService extends BPlatformService
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /** @ info types cached for performance **/
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBPortPlatformService.class);

  ////////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////////
  private boolean isBPlatformServiceStarted;

  ////////////////////////////////////////////////////////////////
  // Virtuals
  ////////////////////////////////////////////////////////////////

  public String getLicenseFeature() { return "bport"; }
  public String getLicenseVendor() { return "honeywell"; }

   public void loadPlatformServiceProperties()
   {
     super.loadPlatformServiceProperties();
     
     // BPortLibrary.load caches a successful load, so calling this more than once tries the native
     // load again only after a failure.
     if (!BPortLibrary.load())
     {
        // The flag is never set back to true here, so a failed load stays reported by
        // isServiceLoaded.
        isBPlatformServiceStarted = false;
     }
   }   
    
   public boolean isServiceLoaded()
   {
    return isBPlatformServiceStarted;
   }

   
   public abstract void  registerUnsolicited(BPortUnsolMsgListener listener);
   public abstract void  unRegisterUnsolicited(BPortUnsolMsgListener listener);
   public abstract void  enableDisablePerfLog(int enable);
   /**
    * Implementations return false when communication could not be started, including when the
    * license check fails.
    */
   public abstract boolean initDriverComm(int bPort, long baudRate, byte dataBits, byte stopBits, byte parity) ;
   public abstract boolean stopDriverComm();
   public abstract boolean sendMsg(byte[] msg);      
   public abstract void sendBaudRateChange(int bPort,int baudRate );

   public Type[] getServiceTypes()
   {
     return new Type[] { TYPE };
   }

   private final void init(){
    isBPlatformServiceStarted = true; 
   }

   public BBPortPlatformService() { init(); }

} // class BBPortPlatformService
