/*
 * Holds one layout resource id as a fixed compile-time integer.
 */
package resids;

public final class DialogLayoutIds {
    public static final int actionDialog = 2131558490;
}
