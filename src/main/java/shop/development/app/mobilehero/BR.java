/*
 * Integer ids for the data-binding variables used in layouts. Each value is the index of the same
 * name in DataBinderMapper's lookup array, so the two lists must stay in the same order.
 */
package shop.development.app.mobilehero;

public class BR {
  public static final int _all = 0;
  public static final int avatarUri = 1;
  public static final int card = 2;
  public static final int category = 3;
  public static final int currJob = 4;
  public static final int currentUser = 5;
  public static final int earner = 6;
  public static final int hourly = 7;
  public static final int job = 8;
  public static final int mCurrUser = 9;
  public static final int mainCategory = 10;
  public static final int model = 11;
  public static final int online = 12;
  public static final int review = 13;
  public static final int selected = 14;
  public static final int skill = 15;
  public static final int user = 16;
}
