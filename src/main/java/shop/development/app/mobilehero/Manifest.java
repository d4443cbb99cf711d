/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package shop.development.app.mobilehero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "shop.development.app.mobilehero.permission.C2D_MESSAGE";
    }
}
