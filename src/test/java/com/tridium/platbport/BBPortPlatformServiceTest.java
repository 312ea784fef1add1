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
    service.serviceStopped();
  }

  @Test
  public void win32InitDriverCommRefusedByLicence()
  {
    assertFalse(new BBPortPlatformServiceWin32().initDriverComm(1, 9600, (byte)8, (byte)1, (byte)0));
  }

  @Test
  public void isValidPlatformFollowsOsName()
  {
    String osName = System.getProperty("os.name");
    System.setProperty("os.name", "QNX");
    try
    {
      assertTrue(new BBPortPlatformServiceQnx().isValidPlatform());
      assertFalse(new BBPortPlatformServiceWin32().isValidPlatform());
    }
    finally
    {
      System.setProperty("os.name", osName);
    }
  }
}
