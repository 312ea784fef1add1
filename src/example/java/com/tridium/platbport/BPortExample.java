package com.tridium.platbport;

/**
 * BPortExample: does the host platform's part and a BPort driver's with the real services.
 * The first argument, qnx or win32, picks the service; each further argument is sent as a message.
 */
public class BPortExample
{
  public static void main(String[] args) throws Exception
  {
    BBPortPlatformService service = "win32".equals(args[0]) ? new BBPortPlatformServiceWin32() : new BBPortPlatformServiceQnx();
    System.out.println("isValidPlatform: " + service.isValidPlatform());
    service.loadPlatformServiceProperties();
    System.out.println("isServiceLoaded: " + service.isServiceLoaded());
    service.serviceStarted();
    service.enableDisablePerfLog(1);
    BPortUnsolMsgListener listener = msg -> System.out.println("received: " + new String(msg));
    service.registerUnsolicited(listener);
    System.out.println("initDriverComm: " + service.initDriverComm(1, 9600, (byte)8, (byte)1, (byte)0));
    for (int i = 1; i < args.length; i++)
    {
      System.out.println("sendMsg " + args[i] + ": " + service.sendMsg(args[i].getBytes()));
    }
    service.sendBaudRateChange(1, 19200);
    service.unRegisterUnsolicited(listener);
    System.out.println("stopDriverComm: " + service.stopDriverComm());
    service.serviceStopped();
  }
}
