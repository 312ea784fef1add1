// Stand-in for the host platform's operating system enum.
package com.tridium.platform;

public enum BOperatingSystemEnum
{
  qnx, windows;

  /** True when this JVM runs on that OS, read from the os.name property. */
  public static boolean isOS(BOperatingSystemEnum os)
  {
    return System.getProperty("os.name", "").toLowerCase().startsWith(os.name());
  }
}
