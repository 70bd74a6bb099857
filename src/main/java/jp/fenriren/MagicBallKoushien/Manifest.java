/*
 * Holds the custom cloud-messaging permission name as one string constant.
 */
package jp.fenriren.MagicBallKoushien;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="jp.sampledev.MagicBallKoushien.permission.C2D_MESSAGE";
    }
}
