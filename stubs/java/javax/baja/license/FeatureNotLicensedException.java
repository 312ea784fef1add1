// Stand-in for the host platform's exception for a feature that is not licensed.
package javax.baja.license;

public class FeatureNotLicensedException extends Exception
{
  public FeatureNotLicensedException(String feature) { super(feature); }
}
