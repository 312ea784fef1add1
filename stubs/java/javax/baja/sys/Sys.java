// Stand-in for the host platform's Sys: type loading and the licence manager.
package javax.baja.sys;

import javax.baja.license.LicenseManager;

public class Sys
{
  private static final LicenseManager licenseManager = new LicenseManager();

  public static Type loadType(Class<?> cls) { return new Type(); }

  public static LicenseManager getLicenseManager() { return licenseManager; }
}
