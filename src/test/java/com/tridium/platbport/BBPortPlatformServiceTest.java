/*
 * Runs the QNX and Win32 BPort services on a machine with neither driver nor licence, where the
 * stub licence manager refuses every feature. The tests check that a repeated stop throws nothing,
 * that isValidPlatform follows os.name, and that each call answers as for a closed port.
 */
package com.tridium.platbport;

import static org.junit.Assert.*;

import org.junit.Test;

public class BBPortPlatformServiceTest
{
  @Test
  public void qnxStartLaunchesNoDaemonWhenUnlicensed() throws Exception
  {
    BBPortPlatformServiceQnx service = new BBPortPlatformServiceQnx();
    // past the licence check, exec of the daemon, which this machine lacks, would throw
    service.serviceStarted();
    service.serviceStopped();
    // A second stop, after a start that launched nothing, must not throw.
    service.serviceStopped();
  }

  @Test
  public void isValidPlatformFollowsOsName()
  {
    // os.name is JVM-wide, so it is saved here and restored in the finally block for later tests.
    String osName = System.getProperty("os.name");
    System.setProperty("os.name", "QNX");
    try
    {
      assertTrue(new BBPortPlatformServiceQnx().isValidPlatform());
      // The stub isOS lowercases os.name, so "QNX" becomes "qnx", which matches qnx but not
      // windows.
      assertFalse(new BBPortPlatformServiceWin32().isValidPlatform());
    }
    finally
    {
      System.setProperty("os.name", osName);
    }
  }

  @Test
  public void qnxNativesAnswerAsClosedPortForWantOfTheNode()
  {
    callNatives(new BBPortPlatformServiceQnx());
  }

  /** Here initDriverComm answers false because the licence is refused before any native call. */
  @Test
  public void win32LicenceRefusedAndNativesAnswerAsClosedPort()
  {
    callNatives(new BBPortPlatformServiceWin32());
  }

  private static void callNatives(BBPortPlatformService service)
  {
    service.loadPlatformServiceProperties();
    assertTrue(service.isServiceLoaded());
    // Unregistering null before any listener is registered must not throw.
    service.unRegisterUnsolicited(null);
    service.registerUnsolicited(msg -> fail("no port is open"));
    service.enableDisablePerfLog(1);
    assertFalse(service.initDriverComm(1, 9600, (byte)8, (byte)1, (byte)0));
    assertFalse(service.sendMsg(new byte[] { 1, 2 }));
    service.sendBaudRateChange(1, 19200);
    service.enableDisablePerfLog(0);
    service.unRegisterUnsolicited(null);
    assertFalse(service.stopDriverComm());
  }
}
