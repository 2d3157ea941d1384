/**
 * logMessage drops its arguments and only calls HospitalGameController.emptyHook; static fields
 * hold a version and fifteen null labels, and a static block builds a four-row table in a local.
 */
public final class Tables
{
  public Tables()
  {
  }

  public static void logMessage(int level, String msg)
  {
    HospitalGameController.emptyHook();
  }

  private static int version = 0;
  private static String[] labels = new String[]
      {
      null, null, null, null, null, null, null, null,
      null, null, null, null, null, null, null};

  static
  {
    int[][] thresholds = new int[][]
        {new int[]
        { 0, 0, 0}
        , new int[]
        { 255, 255, 0}
        , new int[]
        { 0, 255, 255}
        , new int[]
        { 255, 255, 255}
        };
  }
}
