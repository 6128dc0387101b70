/*
 * Returns a new array holding the first count values of {1, 2, 3, 4}; a negative count or one
 * above 4 throws.
 */
package one.upswing.sdk;

public abstract class IntArrayUtils {
    public static final int[] sequence = {1, 2, 3, 4};

    public static int[] copyPrefix(int count) {
        int[] result = new int[count];
        System.arraycopy(sequence, 0, result, 0, count);
        return result;
    }
}
