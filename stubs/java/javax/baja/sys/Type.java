// Stand-in for the host platform's type info.
package javax.baja.sys;

public class Type
{
}
