/**
 * Holds five level start values and five scores, 0, 100, 200, 350 and 500, filled by initScores.
 */
public abstract class Thresholds
{
  public static final int[] levelStarts = {
    1, 49, 98, 146, 194};

  public static final int[] scores = initScores();

  public static int[] initScores() {
    int[] arrayOfInt = new int[5];
    arrayOfInt[1] = 100;
    arrayOfInt[2] = 200;
    arrayOfInt[3] = 350;
    arrayOfInt[4] = 500;
    return arrayOfInt;
  }
}
