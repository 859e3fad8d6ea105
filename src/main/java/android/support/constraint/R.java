package android.support.constraint;

/**
 * Compile-time constants are inlined into callers, so changed values need those callers
 * recompiled.
 */
public final class R {
    public static final class id {
        public static final int all=0x7f0d000e;
        public static final int basic=0x7f0d000f;
        public static final int chains=0x7f0d0010;
        public static final int none=0x7f0d0011;
        public static final int packed=0x7f0d000c;
        public static final int parent=0x7f0d0009;
        public static final int spread=0x7f0d000a;
        public static final int spread_inside=0x7f0d000d;
        public static final int wrap=0x7f0d000b;
    }
}
