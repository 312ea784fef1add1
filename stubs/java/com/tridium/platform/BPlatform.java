// Stand-in for the host platform's platform class: only its log.
package com.tridium.platform;

import javax.baja.log.Log;

public class BPlatform
{
  public static final Log log = Log.getLog("platform");
}
