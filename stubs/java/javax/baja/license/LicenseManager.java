// Stand-in for the host platform's licence manager. It holds no licence: every feature is refused.
package javax.baja.license;

public class LicenseManager
{
  public void checkFeature(String vendor, String feature)
    throws FeatureNotLicensedException, LicenseDatabaseException
  {
    throw new FeatureNotLicensedException(vendor + "." + feature);
  }
}
