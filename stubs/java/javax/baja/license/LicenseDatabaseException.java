// Stand-in for the host platform's exception for a licence database that can't be read.
package javax.baja.license;

public class LicenseDatabaseException extends Exception
{
}
