// Stand-in for the host platform's base of platform services: the platform calls these at load,
// start and stop; here they do nothing of their own.
package com.tridium.platform;

public abstract class BPlatformService
{
  public void loadPlatformServiceProperties() {}

  public void serviceStarted() throws Exception {}

  public void serviceStopped() throws Exception {}

  /** The platform calls this to choose the service that fits its OS. */
  public abstract boolean isValidPlatform();
}
