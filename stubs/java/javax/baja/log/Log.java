// Stand-in for the host platform's log: errors go to standard error.
package javax.baja.log;

public class Log
{
  private final String name;

  private Log(String name) { this.name = name; }

  public static Log getLog(String name) { return new Log(name); }

  public void error(String msg) { System.err.println(name + ": " + msg); }
}
